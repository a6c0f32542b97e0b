/*
 * Provides a dialog for an entity whose only field is a required name. One constructor takes a
 * type and parent key, and the other takes an existing entity. createDialogArea builds the label
 * and text row, registers it with the base class as the "name" TextAttribute, and only then calls
 * initialize with the entity, so the attribute exists before values are loaded. On OK, a changed
 * name that had an earlier value must be confirmed first.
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

public class ApplicationDialog extends EntityDialog {

	private final static String APPLICATION_DIALOG_TITLE = "APPLICATION_DIALOG_TITLE"; //$NON-NLS-1$
	private final static String APPLICATION_DIALOG_NAME_DISP_NAME = "APPLICATION_DIALOG_NAME_DISP_NAME"; //$NON-NLS-1$


	public ApplicationDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
		super(parentShell, APPLICATION_DIALOG_TITLE, manager, type, parentKey);
	}

	public ApplicationDialog(Shell parentShell, Manager manager, Entity entity) {
		super(parentShell, APPLICATION_DIALOG_TITLE, manager, entity);
	}

	@Override
	public String getHelpID() {
		// Identifies this dialog's help topic to the base dialog.
		return "applicationHelp";
	}

	@Override
	protected void okPressed() {
		// The "name" key must match the one registered in getNamePanel, or the cast or lookup
		// fails here.
		TextAttribute hostName = (TextAttribute)getAttribute("name");
		Value initialValue = hostName.getInitialValue();
		// The prompt appears only when a prior name existed and differs, so an entity that starts
		// with no name saves without asking.
		if(initialValue.hasValue() && !initialValue.equals(hostName.getCurrentValue())) {
			boolean metadata = MsgBox.askQuestion(localize("APPLICATION_NAME_CHANGE_CONFIRM"),localize("APPLICATION_NAME_CHANGE_CONFIRM_TITLE"));
			// Declining returns before super.okPressed, so the base OK handling does not run and
			// the edit stays pending.
			if(!metadata)
				return;
		}
		super.okPressed();
	}	

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent); 

		FillLayout layout = new FillLayout();
		// FillLayout lets the single name panel take the whole dialog area.
		composite.setLayout(layout); 

		getNamePanel(composite);

		// Must follow getNamePanel, because initialize needs the registered name attribute to fill
		// in.
		initialize(getEntity());
		return composite;
	}


	private void getNamePanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        // Two columns put the label and the text field side by side.
        layout.numColumns = 2;
        container.setLayout(layout);

		Label label = new Label(container, SWT.NONE);
		label.setText(GlobalResources.LABEL_NAME);

		Text name = new Text(container, SWT.SINGLE | SWT.BORDER);

		GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        // Lets the text field widen with the dialog while the label keeps its natural width.
        gridData.grabExcessHorizontalSpace = true;
        name.setLayoutData(gridData);

		TextAttribute attr = new TextAttribute("name", name); //$NON-NLS-1$
		attr.setDisplayName(localize(APPLICATION_DIALOG_NAME_DISP_NAME));
		addRequiredAttribute(attr);
	}	
}
