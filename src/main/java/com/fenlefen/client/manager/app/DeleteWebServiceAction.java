/*
 * Deletes one web service entity: it asks the user for confirmation by name, then passes the store
 * and entity to WebServiceDeleteatron.
 */
package com.fenlefen.client.manager.app;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.ManagerEntityAction;
import com.fenlefen.client.manager.actions.services.WebServiceDeleteatron;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

/**
 * Deletes the selected web service with the policies generated for it and the listeners bound to
 * them, after the user confirms.
 */
public class DeleteWebServiceAction extends ManagerEntityAction {

	public DeleteWebServiceAction(Manager manager, EntityStore store, Entity entity) {
		super(manager, store, entity, "DELETE_WEB_SERVICE_ACTION");
	}

	protected void runAction() {
		// The entity's name field fills both the question and the error text.
		String name = entity.getStringValue("name");
		if (!MsgBox.askQuestion(getString("DELETE_WEB_SERVICE_CONFIRM", name), getString("DELETE_WEB_SERVICE_TITLE"))) {
			// Declining leaves the store untouched.
			return;
		}
		try {
			new WebServiceDeleteatron(store, entity).deleteWS();
		} catch (EntityStoreException e) {
			Trace.error(e);
			// A store failure is logged and shown with its exception in an error box; nothing is
			// rethrown.
			MsgBox.showError(getString("DELETE_WEB_SERVICE_ERROR", name), getString("DELETE_WEB_SERVICE_TITLE"), e);
		}
	}
}
