/*
 * Implements the client's WSDL action lookup service on one WSDLRegistry that the service holds
 * for its whole life. The resync action hands the entity's key to a new GUIWebServiceGenerator.
 * The find and publish actions read the entity's name and the location its WSDL was tracked from
 * (getWSDLLocation, through the selected store's resource tracking), then query or write the
 * registry. Each registry IOException is traced and shown with the registry file in the message,
 * and none of them propagates; getWSDLUrlFromRepo returns null in that case.
 */
package com.fenlefen.client.manager.app;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.services.GUIWebServiceGenerator;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.swt.wsdl.WSDLActionLookupService;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;
import com.fenlefen.uddi.WSDLRegistry;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * The WSDL actions of the client: re-sync of a web service from its WSDL, and publishing, finding
 * and choosing WSDL entries in the WSDL registry.
 */
public class ManagerWSDLActionLookupService implements WSDLActionLookupService {

	private ResourceBase rb = new ResourceBase(ManagerWSDLActionLookupService.class);
	private Manager manager;
	/**
	 * A single registry serves every action; its getFile names the registry file in each
	 * REGISTRY_ERROR message.
	 */
	private WSDLRegistry registry = new WSDLRegistry();

	public ManagerWSDLActionLookupService(Manager manager) {
		this.manager = manager;
	}

	/**
	 * The entity is captured now, but the update happens only when the action runs.
	 */
	public Action getResyncWSDLAction(final Entity entity) {
		return new Action(rb.getResourceString("RESYNC_WSDL_ACTION")) {
			public void run() {
				try {
					new GUIWebServiceGenerator(manager).updateWebService(entity.getPK());
				} catch (EntityStoreException e) {
					Trace.error(e);
					// The error message names the web service by the entity's "name" field.
					MsgBox.showError(rb.getResourceString("RESYNC_WSDL_ERROR", entity.getStringValue("name")), rb.getResourceString("WSDL_ERROR_TITLE"), e);
				}
			}
		};
	}

	/**
	 * Lets the user choose one entry of the registry; null when none is chosen.
	 */
	public String getWSDLUrlFromRepo() {
		try {
			ListDialog dialog = new ListDialog(manager.getShell());
			dialog.setTitle(rb.getResourceString("SELECT_WSDL_TITLE"));
			dialog.setMessage(rb.getResourceString("SELECT_WSDL_MESSAGE"));
			dialog.setContentProvider(new ArrayContentProvider());
			dialog.setLabelProvider(new LabelProvider());
			// Entries are read from the registry each time this runs; that read is the source of
			// the IOException handled below.
			dialog.setInput(registry.getEntries());
			// Cancel, or OK with nothing selected, both give null.
			if (dialog.open() != Window.OK || dialog.getResult().length == 0) {
				return null;
			}
			// Only the first selected entry is used, and its url is returned.
			return ((WSDLRegistry.Entry) dialog.getResult()[0]).url;
		} catch (IOException e) {
			Trace.error(e);
			MsgBox.showError(rb.getResourceString("REGISTRY_ERROR", registry.getFile(), e.getMessage()), rb.getResourceString("WSDL_ERROR_TITLE"), e);
			return null;
		}
	}

	/**
	 * The location the web service's WSDL was retrieved from.
	 */
	String getWSDLLocation(Entity webService) {
		// The entity's "resourceSetID" field keys the tracked root resource of the selected store;
		// an untracked resource gives a null URI and so a null location.
		URI uri = manager.getSelectedEntityStore().rc.rm.getTrackedRootResource(webService.getStringValue("resourceSetID"));
		return uri == null ? null : uri.toString();
	}

	public Action getFindWSDLAction(final Entity actionParent, final String title) {
		return new Action(rb.getResourceString("FIND_WSDL_ACTION")) {
			public void run() {
				String name = actionParent.getStringValue("name");
				try {
					// Matching is done by the registry on the service name and its tracked
					// location, and the location may be null.
					List<WSDLRegistry.Entry> found = registry.find(name, getWSDLLocation(actionParent));
					if (found.isEmpty()) {
						MsgBox.info(rb.getResourceString("FIND_WSDL_NONE", title, name), rb.getResourceString("FIND_WSDL_TITLE"));
						return;
					}
					ListDialog dialog = new ListDialog(manager.getShell());
					dialog.setTitle(rb.getResourceString("FIND_WSDL_TITLE"));
					dialog.setMessage(rb.getResourceString("FIND_WSDL_MESSAGE", title, name));
					dialog.setContentProvider(new ArrayContentProvider());
					dialog.setLabelProvider(new LabelProvider());
					dialog.setInput(found);
					dialog.open();
				} catch (IOException e) {
					Trace.error(e);
					MsgBox.showError(rb.getResourceString("REGISTRY_ERROR", registry.getFile(), e.getMessage()), rb.getResourceString("WSDL_ERROR_TITLE"), e);
				}
			}
		};
	}

	public Action getPublishWSDLAction(final Entity actionParent, final String title) {
		return new Action(rb.getResourceString("PUBLISH_WSDL_ACTION")) {
			public void run() {
				String name = actionParent.getStringValue("name");
				// The location may be null when the WSDL source is not tracked; it is passed as is
				// to publish and to the message.
				String url = getWSDLLocation(actionParent);
				try {
					registry.publish(name, url);
					MsgBox.info(rb.getResourceString("PUBLISH_WSDL_DONE", url, name), rb.getResourceString("PUBLISH_WSDL_TITLE"));
				} catch (IOException e) {
					Trace.error(e);
					MsgBox.showError(rb.getResourceString("REGISTRY_ERROR", registry.getFile(), e.getMessage()), rb.getResourceString("WSDL_ERROR_TITLE"), e);
				}
			}
		};
	}
}
