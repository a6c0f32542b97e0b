/*
 * Base for commands that edit entities in a store. The store either comes from the constructor or,
 * with the no-argument constructor, is the Manager's selected store when the command is built.
 * Subclasses pass store exceptions to one helper that turns them into CommandFailureException.
 */
package com.fenlefen.client.manager.commands;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.DuplicateKeysException;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

import org.eclipse.gef.commands.Command;
import org.eclipse.osgi.util.NLS;

/**
 * This class defines the base-class for core edit commands that are
 * applied to entities in an EntityStore.
 * 
 *
 */
public abstract class EntityStoreCommand extends Command {
	/**
	 * {0} is the operation verb and {1} is the entity's key values.
	 */
	private static final String DUPLICATED_KEYS_ERROR = "Cannot {0} entity, an entity with the same keys {1} already exists.";
	protected EntityStore store;

	public EntityStoreCommand() {
		this.store = Manager.getInstance().getSelectedEntityStore();
	}

	public EntityStoreCommand(EntityStore store) {
		this.store = store;
	}

	/**
	 * Never returns normally. For example, cmd "modify" on a duplicate-key failure yields "Cannot
	 * modify entity, an entity with the same keys … already exists."; entity must be non-null for
	 * that case.
	 */
	protected void throwsCommandFailureException(EntityStoreException exp,
			String cmd, Entity entity) {
		if ((exp instanceof DuplicateKeysException)) {
			String msg = NLS.bind(DUPLICATED_KEYS_ERROR, cmd,
					entity.getKeyValues());

			throw new CommandFailureException(msg, exp);
		}

		throw new CommandFailureException(exp);
	}
}
