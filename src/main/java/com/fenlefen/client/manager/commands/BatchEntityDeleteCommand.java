package com.fenlefen.client.manager.commands;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.HashSet;
import java.util.Set;

/**
 * A Command for deleting entities from the repository.
 */
public class BatchEntityDeleteCommand extends EntityDeleteCommand {
	
	/**
	 * Creates a command to delete a single entity
	 * @param argPK the pk of the entity to delete
	 * @param notifyType A type of entity to be reported on.
	 */
	public BatchEntityDeleteCommand(ESPK argPK, String notifyType) {
		// A single key is wrapped in a set so both constructors share the same validation.
		Set<ESPK> pks = new HashSet<ESPK>();
		pks.add(argPK);
		init(pks);
		this.notifyType = notifyType;
	}

	/**
	 * This command works with a set of PK's.  It is used during multiple selections
	 * @param pKs A collection of PK's for which delete will be executed.
	 * @param notifyType A type of entity to be reported on.	 */
	public BatchEntityDeleteCommand(Set<ESPK> pKs, String notifyType) {
		init(pKs);
		this.notifyType = notifyType;
	}

	private void init(Set<ESPK> pKs) {
		
		// An empty set is rejected up front rather than making execute a no-op.
		if (pKs.size() == 0) {
			throw new IllegalArgumentException("You must specify at least one target for deletion");
		}
		for (ESPK esPK : pKs) {
			validateKey(esPK);
		}

		rootPKs = pKs;
	}
		
	/***
	 * <p>This method coordinates the deletion of the entities by the BatchEntityDeleteProcessor and
	 * then by the super version of the execute method.
	 */
	public void execute() {

		BatchEntityDeleteProcessor batch = new BatchEntityDeleteProcessor(this.store, rootPKs);
		try {
			// Descendants of notifyType are gathered before the batch delete, because once deleted
			// they can no longer be looked up.
			Set<ESPK> notifiables = new HashSet<ESPK>();
			for (ESPK  eSPK : rootPKs) {
				notifiables.addAll(EntityStoreDelegate.getDescendantPKs(this.store,eSPK,notifyType));
			}
			
			batch.execute();
			
			// Roots and collected descendants are dropped from the local entity store so the tree
			// no longer shows them.
			for (ESPK  eSPK : rootPKs) {
				((ManagerEntityStore)this.store).removeEntity(eSPK);
			}

			for (ESPK  eSPK : notifiables) {
				((ManagerEntityStore)this.store).removeEntity(eSPK);
			}
			Manager.getInstance().refresh();
		} catch (EntityStoreException ese) {
			Trace.error("Problem doing a batch delete for entities '" + batch.listKeys() + "' in BatchEntityDeleteCommand.execute:", ese);
			throw new CommandFailureException(ese);
		}
		// The parent execute runs only after the batch succeeded; a failure throws before reaching
		// it.
		super.execute();
	}

	private Set<ESPK> rootPKs;
	private String notifyType;
}
