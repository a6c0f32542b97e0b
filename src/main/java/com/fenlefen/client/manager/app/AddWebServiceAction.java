package com.fenlefen.client.manager.app;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.actions.services.GUIWebServiceGenerator;
import com.fenlefen.client.manager.rr.tree.WSDLsTreeItem;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.rr.ResourceResult;
import com.fenlefen.rr.util.IResourceListener;

import javax.swing.tree.TreeNode;

/**
 * Imports a WSDL as web services of the selected web service group: the import wizard, the
 * generated policies and their configuration, then the summary.
 */
public class AddWebServiceAction extends ManagerEntityAction {

	public AddWebServiceAction(Manager manager, EntityStore store, Entity entity) {
		super(manager, store, entity, "ADD_WEB_SERVICE_ACTION");
	}

	protected void runAction() {
		GUIWebServiceGenerator generator = new GUIWebServiceGenerator(manager);
		// The WSDLs node of the configuration tree lists the WSDL the import added to the
		// resource repository.
		generator.setResourceListener(new IResourceListener() {
			public void resourceCreated(ResourceResult result) {
				// Only a ClientManager has a configuration view; with any other manager, or with
				// no open view, nothing is reloaded.
				ConfigurationView view = manager instanceof ClientManager ? ((ClientManager) manager).findConfigurationView() : null;
				if (view == null)
					return;
				TreeNode root = (TreeNode) view.getViewer().getInput();
				// Only the root's direct children are searched, and every WSDLs node among them is
				// reloaded.
				for (int i = 0; i < root.getChildCount(); i++) {
					if (root.getChildAt(i) instanceof WSDLsTreeItem)
						((WSDLsTreeItem) root.getChildAt(i)).reload();
				}
			}
		});
		// The listener has to be set before this call, because the import runs within it.
		generator.addWebService(entity);
	}
}
