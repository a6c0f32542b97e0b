package com.fenlefen.client.manager.app;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.actions.services.GUIWebServiceGenerator;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;

/**
 * Imports a WSDL as web services of the selected web service group: the import wizard, the
 * generated policies and their configuration, then the summary.
 */
public class AddWebServiceAction extends ManagerEntityAction {

	public AddWebServiceAction(Manager manager, EntityStore store, Entity entity) {
		super(manager, store, entity, "ADD_WEB_SERVICE_ACTION");
	}

	protected void runAction() {
		new GUIWebServiceGenerator(manager).addWebService(entity);
	}
}
