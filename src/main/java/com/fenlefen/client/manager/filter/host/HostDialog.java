/*
 * Edits a host entity through a two-column form with a required name and a required address. Both
 * text boxes use HostNameVerifyListener, so typing is limited to letters, digits, dots, hyphens
 * and identifier-ignorable characters. createDialogArea builds and registers the fields, then
 * passes the entity to initialize. okPressed asks for confirmation before an existing name is
 * changed.
 */
package com.fenlefen.client.manager.filter.host;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.GlobalResources;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.Value;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class HostDialog extends EntityDialog {

	private static final String HOST_DIALOG_TITLE = "HOST_DIALOG_TITLE";
	private static final String HOST_DIALOG_NAME_DISP_NAME = "HOST_DIALOG_NAME_DISP_NAME";
	private static final String HOST_DIALOG_ADDRESS_LABEL = "HOST_DIALOG_ADDRESS_LABEL";
	
	/**
	 * Two constructors mirror the superclass: one takes a type and a parent key, the other an
	 * existing entity. Both pass the same title value.
	 */
	public HostDialog(Shell shell, Manager manager, EntityType type, ESPK parentKey){

		super(shell, HOST_DIALOG_TITLE, manager, type, parentKey);
	}
	
	public HostDialog (Shell shell, Manager manager, Entity entity){
		super(shell, HOST_DIALOG_TITLE, manager, entity);		
	}
	
	public String getHelpID(){
		return "createHostHelp";
	}
	
    /**
     * The question is asked only when the name's initial value has a value and differs from the
     * current one. If the user declines, the method returns before super.okPressed. A name whose
     * initial value has no value skips the question.
     */
    protected void okPressed() { 
		TextAttribute hostName = (TextAttribute) getAttribute("name");
		Value initialValue = hostName.getInitialValue();
		if (initialValue.hasValue()) {
			if (!initialValue.equals(hostName.getCurrentValue())) {
				if (!MsgBox.askQuestion(
						___2("HOST_NAME_CHANGE_CONFIRM"),
						___2("HOST_NAME_CHANGE_CONFIRM_TITLE"))) {
					return;
				}
			}
		}		
		super.okPressed();
    }


    protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);
		FillLayout layout = new FillLayout();
		composite.setLayout(layout);
		getNamePanel(composite);
		// Runs after getNamePanel, so the name and address attributes are already registered when
		// initialize receives the entity.
		initialize(getEntity());
		return composite;
	}

	private void getNamePanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		Label label = new Label(container, SWT.NONE);
		label.setText(GlobalResources.LABEL_NAME);
		Text name = new Text(container, SWT.BORDER | SWT.SINGLE);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		name.setLayoutData(gridData);
		name.addVerifyListener(new HostNameVerifyListener());
		TextAttribute attr = new TextAttribute("name", name);
		attr.setDisplayName(___2(HOST_DIALOG_NAME_DISP_NAME));
		// Registered under the string "name". okPressed looks it up by that same string and casts
		// it to TextAttribute, so the two must stay in step.
		addRequiredAttribute(attr);
		//add the address
		label = new Label(container, SWT.NONE);
		label.setText(___2(HOST_DIALOG_ADDRESS_LABEL));	
		Text address = new Text(container, SWT.BORDER | SWT.SINGLE);
		
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		address.setLayoutData(gridData);	
		address.addVerifyListener(new HostNameVerifyListener());
		addRequiredAttribute(new TextAttribute("address", address));
	}
	
	

}
