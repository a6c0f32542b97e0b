/*
 * Drop-down of User entities stored under UserStore, always with a leading blank entry. It is
 * filled from the constructor and can be refilled by calling setItems again.
 */
package com.fenlefen.client.manager.ui;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.Hashtable;

import org.eclipse.swt.widgets.Composite;

public class ListUserCombo extends ListEntityChildrenCombo 
{
	protected int privilege = 65535;
	protected Manager manager = null;
	
	public ListUserCombo( Composite parent, int style, Manager manager ) {
		this( parent, style, 65535, manager );
	}

	public ListUserCombo( Composite parent, int style, int privilege, Manager manager ) {
		super ( parent, style, true );
		this.privilege = privilege;
		this.manager = manager;
		// Runs during construction, so an overriding hasPrivilege is called before the subclass's
		// own field initialisers.
		setItems();
	}
	
	public void setItems() {
		EntityStore store;
		try {
			store = manager.getSelectedEntityStore();
			Hashtable<String,ESPK> children = new Hashtable<String,ESPK>();
			for (ESPK key: ESUtil.getKeys(store, "UserStore", "User")) {
				Entity child = store.getEntity(key);
				String name = child.getStringValue("name");
				if (!hasPrivilege(child)) continue;
				// Keyed by name, so two users with the same name leave only the later one.
				children.put(name,child.getPK());
			}
			setItems(children);
		}
		catch (EntityStoreException e) {
			Trace.error("Error loading Entity for UserStore: "+e.getMessage(),e);
		}
	}
	
	/**
	 * The base filter admits nobody, so a plain instance lists only the blank entry. Subclasses
	 * override it to choose which users appear.
	 */
	protected boolean hasPrivilege( Entity entity ) {
		return false;
	}
}
