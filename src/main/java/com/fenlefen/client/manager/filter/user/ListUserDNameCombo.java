/*
 * Fills a user combo with the users in the selected entity store that pass hasPrivilege, each
 * shown by name and mapped to its primary key. It also adds hasPrivateKey, which reads a flag held
 * in a field's first value.
 */
package com.fenlefen.client.manager.filter.user;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Hashtable;
import java.util.Iterator;

import org.eclipse.swt.widgets.Composite;

/**
* This is a combo box that only enables selections of the given users that
* have the correct access. We also get the key.
*/
public class ListUserDNameCombo extends ListUserKeyCombo {

   public ListUserDNameCombo(Composite composite, int style, Manager manager) {
		super(composite,style,manager);
   }

   public ListUserDNameCombo(Composite composite, int style, int privilege, Manager manager) {
		super(composite,style,privilege,manager);
   }

   public void setItems() {
		try {
			EntityStore es = manager.getSelectedEntityStore();

			// Keyed by name, so when two users share a name only the key of the one read last is
			// kept.
			Hashtable<String, ESPK> users = new Hashtable<String, ESPK>();
			Iterator userKeys =ESUtil.getKeys(es, "UserStore", "User").iterator();
			while (userKeys.hasNext()) {
				ESPK pk = (ESPK)userKeys.next();
				Entity child = es.getEntity(pk);
				String name = child.getStringValue("name");
				if (!hasPrivilege(child)) {
					continue;
				}
				users.put(name, child.getPK());
			}
			setItems(users);
		} catch (EntityStoreException ese) {
			Trace.error("Error loading Entity for UserStore: "+ese.getMessage(),
										ese);
		}
   }
   
	/**
	 * Returns true only when the named field exists, has at least one value, and that first
	 * value's data is exactly "1". The values "0" and "true", or a missing field, all give false,
	 * and any later values are ignored.
	 */
	protected boolean hasPrivateKey(Entity entity, String keyStore) {
		Field field = entity.getField(keyStore);
		if (field == null) {
			return false;
		}
		Value[] values = field.getValues();
		if ((values == null) || (!(values.length>0))) {
			return false;
		}
		String data = values[0].getData();
		if ((data != null) && (data.equals("1"))) {
			return true;
		}
		return false;
	}
}
