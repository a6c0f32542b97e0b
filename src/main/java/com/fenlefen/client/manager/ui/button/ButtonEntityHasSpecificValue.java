/*
 * A button that is checked only when the entity has a real key and its named field equals the
 * configured value exactly, case included. A null entity, key or field leaves it unchecked.
 */
package com.fenlefen.client.manager.ui.button;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;

import org.eclipse.swt.widgets.Composite;

public class ButtonEntityHasSpecificValue extends ButtonEntity {

	String name = "name";
	String value = "";

	public ButtonEntityHasSpecificValue(Composite parent, int style, String name, String value) {
		super(parent,style);
		this.name = name;
		this.value = value;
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
		if (str == null) {
			return setState(false);
		}
		// equals is called on the stored string, so a null expected value gives unchecked rather
		// than an exception.
		return setState(str.equals(value));
	}			
}
