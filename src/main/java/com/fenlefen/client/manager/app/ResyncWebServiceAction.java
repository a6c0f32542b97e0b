/*
 * Runs the resync action of the WSDLActionLookupService registered with the manager under that
 * interface's canonical name, for this action's entity, straight away.
 */
package com.fenlefen.client.manager.app;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.swt.wsdl.WSDLActionLookupService;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;

/**
 * Re-synchronizes the selected web service with its WSDL through the manager's WSDL action
 * service.
 */
public class ResyncWebServiceAction extends ManagerEntityAction {

	public ResyncWebServiceAction(Manager manager, EntityStore store, Entity entity) {
		// RESYNC_WSDL_ACTION is the same resource key that the service uses for its own resync
		// action text.
		super(manager, store, entity, "RESYNC_WSDL_ACTION");
	}

	protected void runAction() {
		WSDLActionLookupService service = (WSDLActionLookupService) manager.getServiceObject(WSDLActionLookupService.class.getCanonicalName());
		service.getResyncWSDLAction(entity).run();
	}
}
