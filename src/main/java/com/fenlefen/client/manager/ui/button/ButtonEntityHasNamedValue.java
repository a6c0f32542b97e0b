/*
 * A button that is checked only when the entity has a real key, neither null nor the store's null
 * key, and a non-empty string in the named field. Otherwise it is unchecked.
 */
package com.fenlefen.client.manager.ui.button;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;

import org.eclipse.swt.widgets.Composite;

public class ButtonEntityHasNamedValue extends ButtonEntity {

	String name = "name";

	public ButtonEntityHasNamedValue(Composite parent, int style, String name) {
		super(parent,style);
		this.name = name;
	}

	public boolean setState(Entity ent, EntityStore estore) {

		if (ent == null) {
			return setState(false);
		}
		ESPK pk = ent.getPK();
		if (pk == null || pk.equals(EntityStore.ES_NULL_PK)) {
			return setState(false);
		}

		String str = ent.getStringValue(name);
		// An empty string counts as absent, the same as null.
		if (str == null || str.length() <= 0) {
			return setState(false);
		}
		return setState(true);
	}			
}
