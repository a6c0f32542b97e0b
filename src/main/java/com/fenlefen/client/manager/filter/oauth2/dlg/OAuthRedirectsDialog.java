/*
 * Dialog for adding or editing a redirect entity that builds its own form. createDialogArea calls
 * getDialogArea, which takes the base class's dialog area and adds a two-column panel holding one
 * required text field tied to the "name" attribute. The layout is then reset, and the widgets are
 * filled from the current entity through initialize. The flavor is state set by the caller and is
 * null until setFlavor runs.
 */
package com.fenlefen.client.manager.filter.oauth2.dlg;

import com.fenlefen.client.manager.EntityContextAdapterDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This dialog is used to allow editing or creation of entities relating to the
 * OAuth policy components
 * 
 */

public class OAuthRedirectsDialog extends EntityContextAdapterDialog {
	private String flavor;
	
	public String getHelpID() {
		return "oauth2redirects.help";
	}

	public OAuthRedirectsDialog(Shell parentShell, Manager manager, Entity selected) {
		super(parentShell, "REDIRECTS_LABEL", manager, selected);
	}

	public OAuthRedirectsDialog(Shell parentShell, Manager manager, EntityType type, KeyHolder parentKeyHolder) {
		super(parentShell, "ADD_REDIRECT_LABEL", manager, type, parentKeyHolder);
	}

	protected String getFlavor() {
		return flavor;
	}
	
	public void setFlavor(String flavor) {
		this.flavor = flavor;
	}
	
	/**
	 * Calls the base class's createDialogArea directly rather than the override below, so the
	 * override can build on the base area without calling itself.
	 */
	protected Composite getDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		getPanel(composite);

		return composite;
	}

	private void getPanel(Composite parent) {

		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		// Lets the panel take spare room both across and down.
		container.setLayoutData(createFill());

		Label label = new Label(container, SWT.NONE);
		label.setText("name");
		
		Text name = new Text(container, SWT.SINGLE | SWT.BORDER);
		GridData gd = createHorizontalFill();
		// The field stretches across, with a 200-pixel preferred width so it is not sized to its
		// empty text.
		gd.widthHint = 200;
		name.setLayoutData(gd);		
		// Ties the text widget to the entity's "name" field, is not environmentalizable, and is
		// registered with the base dialog as required under the NAME_LABEL display key.
		TextAttribute attr = new TextAttribute("name", name);
		attr.setEnvironmentalizable(false);
		attr.setDisplayName("NAME_LABEL");
		addRequiredAttribute(attr);
	}
	
	/**
	 * Shared layout helper that fills and grabs extra space in both directions.
	 */
	public static GridData createFill() {
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.verticalAlignment = GridData.FILL;
		gd.grabExcessVerticalSpace = true;
		return gd;
	}
	
	/**
	 * Like createFill, but horizontal only, so the widget keeps its natural height.
	 */
	public static GridData createHorizontalFill() {
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		return gd;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = getDialogArea(parent);
		composite.setLayout(new GridLayout());
		// Runs after the widgets exist, because the attribute added in getPanel must be present to
		// receive the entity's value.
		initialize(getEntity());
		return composite;
	}	
	
	public boolean performFinish(Entity entity) {
		if (!super.performFinish(entity))
			return false;
		
		return true;		
	}

}
