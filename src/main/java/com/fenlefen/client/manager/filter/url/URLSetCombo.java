/*
 * A group combo that finds its parent entity by walking down the selected entity store. Starting
 * at the root, it needs exactly one child of the type named groupName. Under that child, it needs
 * exactly one child of the type returned by getGroupType(), and it returns that entity. A count
 * other than one at either level is logged through Trace.error, and the method then returns null.
 */
package com.fenlefen.client.manager.filter.url;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ui.ListGroupCombo;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Collection;

import org.eclipse.swt.widgets.Composite;

public class URLSetCombo extends ListGroupCombo {

	/**
	 * The type name of the intermediate entity that sits between the store root and the group, set
	 * once by the constructor.
	 */
	String groupName = null;
	
	public URLSetCombo (Composite parent, int style, String groupType, String setName, String groupName) {
		super (parent, style, groupType, setName, true);
		this.groupName = groupName;
	}

	public Entity getGroupParent(Manager manager) throws EntityStoreException {
		EntityStore store = manager.getSelectedEntityStore();
		ESPK rootPK = store.getRootPK();
		
		// get the setGroup ESPK
		EntityType setGroup = store.getTypeForName(groupName);
		Collection<ESPK> groups = store.listChildren(rootPK, setGroup);
		// Both zero and several matches count as misconfiguration, so with two matching children
		// the method logs "there are 2" and returns null instead of picking one.
		if (groups.size() != 1) {
			Trace.error("The entity store is misconfigured for the group setGroup there are " + groups.size() + 
					" of this group in the entity store");
			return null;
		}
		rootPK = groups.iterator().next();
		
		// get the group
		EntityType group = store.getTypeForName(getGroupType());
		groups = store.listChildren(rootPK, group);
		if (groups.size() != 1) {
			Trace.error("The entity store is misconfigured for the " + getGroupType() + "group " +  group + " there are " + groups.size() + 
					" of this group in the entity store");
			return null;
		}
		return store.getEntity(groups.iterator().next());
	}
}
