/*
 * Collects one required text value under the attribute name "interface". The form has two columns:
 * a label and a text box 250 pixels wide. createDialogArea obtains its composite through the
 * overridable getDialogArea, builds the form, and then passes the entity to initialize.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NeedsLinkDialog extends EntityDialog
{
	/**
	 * Four constructors cover create (type plus parent key) and edit (existing entity). Each uses
	 * either the fixed title value or a title supplied by the caller.
	 */
	public NeedsLinkDialog (Shell shell, Manager manager, EntityType type, ESPK parentKey){
		super (shell, "NEEDS_LINK_INVARIANT_TITLE", manager, type, parentKey);
	}

	public NeedsLinkDialog (Shell shell, Manager manager, EntityType type, ESPK parentKey, String title){
		super (shell, title, manager, type, parentKey);
	}

	public NeedsLinkDialog (Shell shell, Manager manager, Entity entity){
		super (shell, "NEEDS_LINK_INVARIANT_TITLE", manager, entity);
	}

	public NeedsLinkDialog (Shell shell, Manager manager, Entity entity, String title){
		super (shell, title, manager, entity);
	}
	
	public String getHelpID(){
		return "needs_link_invariant_help";
	}

	protected Composite getDialogArea(Composite parent) {
		return (Composite)super.createDialogArea(parent);
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite composite = getDialogArea(parent);
		FillLayout layout = new FillLayout();
		composite.setLayout(layout);
		// The form must be built before initialize runs, so the "interface" attribute is
		// registered by then.
		getNamePanel(composite);
		initialize(getEntity());
		return composite;
	}

	public Composite getNamePanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		
		Label label = new Label(container, SWT.NONE);
		label.setText(___2("NEEDS_LINK_INTERFACE_LABEL"));
		// No verify listener is attached here, so any characters can be typed, unlike the fields
		// in HostDialog.
		Text interfaceTxt = new Text(container, SWT.BORDER | SWT.SINGLE);
		
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.widthHint = 250;
		interfaceTxt.setLayoutData(gridData);	
		
		TextAttribute interfaceAttr = new TextAttribute("interface", interfaceTxt);
		interfaceAttr.setDisplayName(___2("NEEDS_LINK_INTERFACE_DISPLAY_NAME"));
		
		addRequiredAttribute(interfaceAttr);
		
		return container;
	}
}
