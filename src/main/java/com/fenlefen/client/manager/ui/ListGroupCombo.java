/*
 * Drop-down of the children of a single group entity directly under the entity store root. The
 * group is looked up by the groupType name and its children by the childType name. Each child is
 * shown by its first key field through the inherited setItems, which also registers change
 * listeners so the list refreshes.
 */
package com.fenlefen.client.manager.ui;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Collection;

import org.eclipse.swt.widgets.Composite;

public class ListGroupCombo extends ListEntityChildrenCombo {
	
	String groupType = null;
	String childType = null;
	
	public ListGroupCombo( Composite parent, int style, String groupType, String childType, boolean includeBlank ) {
		super( parent, style, includeBlank );
		this.groupType = groupType;
		this.childType = childType;
		this.includeBlank = includeBlank;
	}
	
	public void setItems( Manager manager, String entityType) throws EntityStoreException {
		EntityType eType = manager.getSelectedEntityStore().getTypeForName( entityType );
		setItems( manager, eType );
	}

	/**
	 * Does nothing when the group cannot be resolved, leaving the current items. The children's
	 * type comes from the childType field.
	 */
	public void setItems( Manager manager, EntityType addressType ) throws EntityStoreException {
		Entity parent = getGroupParent( manager );
		if ( parent != null ) {
			EntityType eType = manager.getSelectedEntityStore().getTypeForName( childType );
			setItems( manager, parent, eType, eType.getKeyFieldNames()[0] );
		}
	}
	
	public Entity getGroupParent( Manager manager ) throws EntityStoreException {
		EntityStore store = manager.getSelectedEntityStore();
		ESPK rootPK = store.getRootPK();
		EntityType group = store.getTypeForName( groupType );
		Collection<ESPK> groups = store.listChildren(rootPK, group);
		// Exactly one group of this type must exist under the root. Zero or several groups are
		// reported as an error and yield null.
		if ( groups.size() != 1 ) {
			Trace.error( "The entity store is misconfigured for the " + groupType + "group " + group + " there are " + groups.size() + " of this group in the entity store" );
			return null;
		}
		return store.getEntity( groups.iterator().next() );
	}
	
	public String getGroupType() {
		return groupType;
	}
}
