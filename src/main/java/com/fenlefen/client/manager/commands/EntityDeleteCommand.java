package com.fenlefen.client.manager.commands;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;

/**
 * Base class for Delete commands, that validates the key of the entity to delete.
 * 
 *
 */
public abstract class EntityDeleteCommand
    extends FenlefenCompoundCommand
{
	/**
	 * A null key, the store's null key and the root key are rejected, so the root can never be
	 * deleted through these commands.
	 */
	protected ESPK validateKey(ESPK key) {
		if ((key == null) || (key.equals(EntityStore.ES_NULL_PK)))
			throw new IllegalArgumentException(
					"Cannot delete a non-existent entity");

		if (key.equals(this.store.getRootPK())) {
			throw new IllegalArgumentException(
					"Cannot delete the root entity");
		}

		return key;
	}
}
