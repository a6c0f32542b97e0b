/*
 * Form attribute for choosing an AWS credential: a disabled, read-only text shows the referenced
 * entity's name, and a button next to it opens ChooseAWSCredentialsDialog. Value, reference and
 * initialization calls are all delegated to a ReferenceAttribute over the manager's selected
 * entity store. A key chosen in the dialog is written back through setPK. The shorter constructors
 * default the button label to null and the span to 1.
 */
package com.fenlefen.client.manager.filter.aws;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.ReferenceAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeBase;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Value;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SelectCredentialAttribute extends ScreenAttributeBase {

	protected ReferenceAttribute credentialAttribute = null;
	protected Button pickCredential = null;
	/**
	 * Kept so the button handler can pass it to the picker dialog.
	 */
	Manager manager = null;
	
	public SelectCredentialAttribute(String name, Composite container, Manager manager) {
		this(name, container, manager, (String)null, 1);
	}
	
	public SelectCredentialAttribute(String name, Composite container, Manager manager, String buttonLabel) {
		this(name, container, manager, buttonLabel, 1);
	}
	
	public SelectCredentialAttribute(String name, Composite container, Manager manager, int span) {
		this(name, container, manager, (String)null, span);
	}
	
	/**
	 * Builds the widgets during construction; the container should use a GridLayout, since the
	 * widgets are given GridData.
	 */
	public SelectCredentialAttribute(String name, Composite container, Manager manager, String buttonLabel, int span) {
		super(name);
		this.manager = manager;
		createControl(name, container, manager, buttonLabel, span);
	}
	
	public Control getControl() {
		return credentialAttribute.getControl();
	}
	
	/**
	 * @see com.fenlefen.client.manager.attr.ScreenAttributeBase#getCurrentValue()
	 */
	public Value getCurrentValue() {
		return credentialAttribute.getCurrentValue();
	}
	
	/**
	 * @see com.fenlefen.client.manager.attr.ScreenAttributeBase#initialize(com.fenlefen.es.Value)
	 */
	public boolean initialize(Value value) {
		return credentialAttribute.initialize(value);
	}
	
	public void createControl(String name, Composite container, Manager manager, String buttonLabel, int span) {
        Text certificateName = new Text(container, SWT.BORDER);
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        certificateName.setLayoutData(gridData);
        certificateName.setEnabled(false);
        certificateName.setEditable(false);
        // The final "name" argument is fixed and separate from the attribute name parameter; the
        // span is set as the reference attribute's layout data.
        credentialAttribute = new ReferenceAttribute(manager.getSelectedEntityStore(), name, certificateName, "name");
        credentialAttribute.setLayoutData(SWTUtil.getHorizontalSpanGrid(span));
        pickCredential = new Button(container, SWT.NONE);
        // With a null label the button is created with no text.
        if (buttonLabel != null)
        	pickCredential.setText(buttonLabel);
        pickCredential.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {
				selectCertificate();
			}        	
        });
	}
	
	public void setPK(ESPK ref) {
		credentialAttribute.setPK(ref);
	}
	
	public ESPK getReference() {
		return credentialAttribute.getReference();
	}
	
	public boolean hasValue() {
		return credentialAttribute.hasValue();
	}
	
	/**
	 * Only the button is toggled; the text stays disabled whatever is passed.
	 */
	public void setEnabled(boolean f) {
		pickCredential.setEnabled(f);
	}
	
	public Button getButton() {
		return pickCredential;
	}
	
	public Text getRefText() {
		return (Text) credentialAttribute.getControl();
	}
	
	/**
	 * Opens the picker with the current reference pre-checked. Cancel leaves the value untouched,
	 * while OK with nothing checked stores ES_NULL_PK. Display.getCurrent returns null off the UI
	 * thread, so this relies on being called from the button's event.
	 */
	protected void selectCertificate() {
		Shell shell = Display.getCurrent().getActiveShell();
		ChooseAWSCredentialsDialog dlg = new ChooseAWSCredentialsDialog(shell, manager, credentialAttribute.getReference());
		if(dlg.open() == Window.OK)
			credentialAttribute.setPK(dlg.selected);
	}

}
