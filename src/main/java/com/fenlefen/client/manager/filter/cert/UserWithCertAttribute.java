/*
 * Offers a user-name attribute whose read-only combo lists only users that have a certificate.
 * setItems installs the inner combo, and the combo's own setItems reads each User entity under the
 * UserStore of the selected entity store. It keeps a user when its "certificate" reference is set
 * and is not the store's null key. It maps the user's name to its primary key and hands that map
 * to the base combo.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.UserNameAttribute;
import com.fenlefen.client.manager.ui.ListUserCombo;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Display the users with certificate attached 
 */
public class UserWithCertAttribute extends UserNameAttribute {

	/**
	 * @see UserNameAttribute#UserNameAttribute(String, Composite, Manager)
	 */
	public UserWithCertAttribute(String name, Composite parent, Manager manager) {
		super(name, parent, manager);
	}
	
	/**
	 * @see UserNameAttribute#setItems(Composite, int)
	 */
	public void setItems(Composite parent, int style) {
		// The combo is read-only, so the user can only choose one of the listed names.
		userCombo = new ListUserCertCombo(parent, SWT.READ_ONLY, manager);
	}
	
	class ListUserCertCombo extends ListUserCombo{
	
		public ListUserCertCombo(Composite parent, int style, Manager manager) {
			super(parent, style, manager);
		}
		
		/**
		 * @see ListUserCombo#setItems()
		 */
		public void setItems() {
			try {
				EntityStore es = manager.getSelectedEntityStore();

				// The map is keyed by name, so when two users share a name, only the last one read
				// keeps its key.
				Hashtable map = new Hashtable();
				Collection accessors = ESUtil.getKeys(es, "UserStore", "User");
				for(Iterator it=accessors.iterator();it.hasNext();) {
					ESPK key = (ESPK) it.next();
					Entity child = es.getEntity(key);
					ESPK cert = child.getReferenceValue("certificate");
					String n = child.getStringValue("name");
					// A user is skipped when its reference is missing or equals the null key, so
					// users with no certificate never appear.
					if(cert != null && !cert.equals(EntityStore.ES_NULL_PK)) {
						map.put(n, child.getPK());
					}
				}
				setItems(map);
				return;
			} catch (EntityStoreException e) {
				// On a store error setItems(map) is never reached, so the combo keeps whatever
				// items it had before.
				Trace.error("Error loading Entity form UserStore: " + e.getMessage());
			}
		}
	}
}
