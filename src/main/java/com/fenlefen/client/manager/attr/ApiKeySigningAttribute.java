/*
 * Provides a combo listing the API key signers from every connected entity store. getData asks
 * each store for signer entities under the auth profiles group and maps each signer's name to its
 * class value, then passes the map to setItems. Stores that lack the signer types are skipped
 * without a message, and other store errors are logged. A name found in several stores keeps the
 * class from the last store visited.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.UnknownTypeException;
import com.fenlefen.trace.Trace;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class ApiKeySigningAttribute extends ComboAttribute {

	public ApiKeySigningAttribute(String name, Composite topComp, Manager manager) {
		// This constructor fixes the combo as a bordered, read-only drop-down; the other one takes
		// the style from the caller.
		super(name, topComp, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		getData(manager);
	}

	public ApiKeySigningAttribute(String name, Composite topComp, int style, Manager manager) {
		super(name, topComp, style);
		getData(manager);
	}

	private static final String AUTHPROFILES = "/[AuthProfilesGroup]name=Auth Profiles";
	private static final String APIKEYSIGNERS = "/[ApiKeySignerGroup]name=API Key Signers";
	private static final String APIKEYSIGNER = "/[ApiKeySigner]";

	private void getData(Manager manager) {

		Map<String, Object> signers = new HashMap<String, Object>();
		for (ManagerEntityStore mes : manager.getAllConnectedEntityStores()) {
			try {
				// The query path is the three constants joined: the group, then the signer group,
				// then the signer type.
				for (Entity en : mes.skf.getEntities(AUTHPROFILES + APIKEYSIGNERS + APIKEYSIGNER)) {
					signers.put(en.getStringValue("name"), en.getStringValue("class"));
				}
			} catch (UnknownTypeException nte) {
				// the signer types may not exist in this store - so just ignore this
			} catch (EntityStoreException ese) {
				Trace.error("Problem initializing ApiKeySigningAttribute", ese);
			}
		}

		// The map is passed to setItems only after every store has been searched, so an empty map
		// results if no store has signers.
		setItems(signers);
	}
}
