/*
 * Combo box listing the CryptoUserGroup entities found under the store's first CryptoUserGroups
 * entity. setItems finds that parent through getGroupParent and then fills the combo with each
 * group's name field.
 */
package com.fenlefen.client.manager.filter.crypt;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ui.ListEntityChildrenCombo;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Collection;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class RecipientCombo extends ListEntityChildrenCombo implements CryptConstants{
	
	Manager manager = null;
	/**
	 * parentKey is set only as a side effect of getGroupParent. It stays null until that method
	 * succeeds once.
	 */
	ESPK parentKey = null;

	public RecipientCombo(Composite parent, int style, Manager manager) {
		this(parent, style, true, manager);
	}
	
	/**
	 * When includeBlank is true, the combo offers an empty entry. The three-argument constructor
	 * always passes true.
	 */
	public RecipientCombo(Composite parent, int style, boolean includeBlank, Manager manager) {
		super(parent, style, includeBlank);
		this.manager = manager;
	}	

	/**
	 * Returns true only if the combo is still live and holds an item whose text equals display
	 * exactly. A disposed combo gives false.
	 */
	public boolean hasValue(String display) {
		Combo combo = this.getCombo();
		if (!combo.isDisposed()) {
			int index = combo.indexOf(display);
			if (index != -1) {
				return true;
			}
		}
		return false;
	}		
	
	public void setItems() throws EntityStoreException {
		Trace.debug("RecipientCombo.setItems()");
		Entity parent = this.getGroupParent();
		// When no CryptoUserGroups entity exists, the combo is left as it was.
		if(parent != null) {
			EntityType type = manager.getSelectedEntityStore()
				.getTypeForName(CRYPTO_USER_GROUP_ENTITY);
			setItems(manager, parent, type, NAME_FIELD);
		}
	}
	
	public ESPK getParentKey() {
		return this.parentKey;
	}
	
	/**
	 * Looks up the CryptoUserGroups entity under the root of the selected
	 * entity store.
	 * 
	 * @return The first CryptoUserGroups entity found, or null if there is none.
	 */
	public Entity getGroupParent() 
			throws EntityStoreException {
		EntityStore store = this.manager.getSelectedEntityStore();
		ESPK rootPK = store.getRootPK();		
		EntityType group = store.getTypeForName(
			CRYPTO_USER_GROUPS_ENTITY);
			
		Collection<ESPK> groups = store.listChildren(rootPK, group);
		
		// On an empty result, parentKey keeps any earlier value.
		if (groups.size() == 0) {
			Trace.error("The entity store is misconfigured for the RecipientGroup " 
				+ group + " there are " + groups.size() 
				+ " of this group in the entity store" );
			return null;
		}
		
		// Only the first child is used; any others are ignored.
		this.parentKey = groups.iterator().next();
		return store.getEntity(this.parentKey);
	}
	
}
