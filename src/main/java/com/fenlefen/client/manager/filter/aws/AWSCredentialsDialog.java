/*
 * Dialog for an AWS credentials entity that lays out a two-column grid of labelled fields for the
 * name, the access key id and the secret access key. createDialogArea builds the panel and then
 * loads the entity into the registered attributes. The first two fields use the inherited
 * text-attribute helper, while the secret key is wired by hand as a PasswordAttribute.
 */
package com.fenlefen.client.manager.filter.aws;

import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.PasswordAttribute;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AWSCredentialsDialog extends EntityDialog {

	public AWSCredentialsDialog(Shell parentShell, Manager manager, Entity e) {
		super(parentShell, "AWS_CREDENTIALS_DIALOG_TITLE", manager, e);
	}

	public AWSCredentialsDialog(Shell parentShell, Manager manager, EntityType type, ESPK parentKey) {
		super(parentShell, "AWS_CREDENTIALS_DIALOG_TITLE", manager, type, parentKey);
	}

	public String getHelpID() {
		return "saws_credentials_dialog.help";
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite 	= (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		getNamePanel(composite);
		
		// Called only after getNamePanel has registered all three attributes, so initialization
		// covers every field.
		initialize(getEntity());
		return composite;
	}
	
	private void getNamePanel(Composite parent) {
		Composite container = createPanel(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		createLabel(container, "AWS_CREDENTIALS_NAME_LABEL");
		createTextAttribute(container, "name", "AWS_CREDENTIALS_NAME_DESC");
		createLabel(container, "AWS_CREDENTIALS_ACCESS_KEY_LABEL");
		createTextAttribute(container, "awsAccessKeyId", "AWS_CREDENTIALS_ACCESS_KEY_DESC");
		
		// Built by hand rather than with createTextAttribute so that the Text can be wrapped in a
		// PasswordAttribute bound to secretAccessKey; the grid data makes it fill and widen with
		// the second column.
		Label secretKeyLabel = new Label(container, SWT.NONE);
		secretKeyLabel.setText(___2("AWS_CREDENTIALS_SECRET_KEY_LABEL"));
		Text password = new Text(container, SWT.SINGLE | SWT.BORDER );
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		password.setLayoutData(gridData);
		addAttribute(new PasswordAttribute("secretAccessKey", password));
	}
}
