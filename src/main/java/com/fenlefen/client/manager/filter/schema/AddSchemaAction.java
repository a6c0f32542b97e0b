/*
 * Offers an action that opens the load-schema wizard for the given schemas tree node. The action
 * is enabled only while that node is not read-only.
 */
package com.fenlefen.client.manager.filter.schema;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerAction;
import com.fenlefen.client.manager.rr.tree.SchemasTreeItem;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

public class AddSchemaAction extends ManagerAction {

	protected SchemasTreeItem ti;
	
	protected String url;
	
	public AddSchemaAction(Manager m, SchemasTreeItem ti){
		super(m, "ADD_SCHEMA_ACTION");
		
		this.ti = ti;
	}

	public boolean isEnabled(){
		return (!ti.isReadOnly());
	}

	protected void runAction(){
		LoadSchemaWizard wizard = new LoadSchemaWizard(Manager.getInstance(), url, ti);
		wizard.setWindowTitle(getString("LOAD_SCHEMA_WIZARD_TITLE"));
		// Sets the default image for windows created afterwards, so the wizard dialog opened next
		// shows the application's icon.
		Window.setDefaultImage(Images.get(Manager.getInstance().getImageName()));
		WizardDialog dialog = new WizardDialog(getShell(), wizard);
		dialog.open();
	}
}
