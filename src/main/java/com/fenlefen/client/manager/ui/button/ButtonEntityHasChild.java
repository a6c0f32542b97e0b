/*
 * A button that is checked when an entity has at least one child of the configured type in the
 * entity store. It is unchecked for a null entity, a null key or the store's null key, no such
 * children, or a store error.
 */
package com.fenlefen.client.manager.ui.button;

import java.util.Collection;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import org.eclipse.swt.widgets.Composite;

public class ButtonEntityHasChild extends ButtonEntity {

	String type = "Filter";

	public ButtonEntityHasChild(Composite parent, int style, String type) {
		super(parent,style);
		this.type = type;
	}

	public boolean setState(Entity ent, EntityStore estore) {

		if (ent == null) {
			return setState(false);
		}
		ESPK pk = ent.getPK();
		if (pk == null || pk.equals(EntityStore.ES_NULL_PK)) {
			return setState(false);
		}
		
		try {
			EntityType et = estore.getTypeForName(type);
			Collection<ESPK> filters = estore.listChildren(pk, et);
			if (filters.size() == 0) {
				return setState(false);
			}
			return setState(true);
	
		} catch (EntityStoreException exp) {
			// A failure looking up the type or the children is logged, with the exception at debug
			// level, and leaves the button unchecked instead of throwing.
			Trace.error("Problem in the setState of the ButtonHasChild: "+exp.getMessage());
			Trace.debug(exp);
			return setState(false);
		}
	}			
}
