/*
 * Builds the choices of a user combo from the selected entity store. For every key ESUtil.getKeys
 * returns for "UserStore" and "User", it loads the entity and keeps it only if hasPrivilege
 * accepts it. The result is a name-to-primary-key Hashtable passed to setItems.
 */
package com.fenlefen.client.manager.filter.user;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ui.ListUserCombo;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.Hashtable;
import java.util.Iterator;

import org.eclipse.swt.widgets.Composite;

/**
* This is a combo box that only enables selections of the given users that
* have the correct access. We also get the key.
*/
public class ListUserKeyCombo extends ListUserCombo {

   public ListUserKeyCombo(Composite composite, int style, Manager manager) {
		super(composite,style,manager);
   }

   public ListUserKeyCombo(Composite composite, int style, int privilege, Manager manager) {
		super(composite,style,privilege,manager);
   }

   public void setItems() {
		try {
			EntityStore es = manager.getSelectedEntityStore();

			Hashtable<String, ESPK> users = new Hashtable<String, ESPK>();
			Iterator you =ESUtil.getKeys(es, "UserStore", "User").iterator();
			while (you.hasNext()) {
				ESPK pk = (ESPK)you.next();
				Entity child = es.getEntity(pk);
				String name = child.getStringValue("name");
				if (!hasPrivilege(child)) {
					continue;
				}
				// Users are keyed by name, so a repeated name keeps only the last key read.
				users.put(name, child.getPK());
			}
			setItems(users);
		} catch (EntityStoreException ese) {
			Trace.error("Error loading Entity for UserStore: "+ese.getMessage(),
										ese);
		}
   }
}
