/*
 * Cuts an entity: execute prunes its branch out of the store and puts the pruned branch on the
 * Manager clipboard, keeping the references from outside the branch that pointed into it. Undo
 * grafts the branch back under the original parent, then rewrites each recorded reference to the
 * key its target has after the graft. The store is the one selected when the command is built, not
 * when it runs.
 */
package com.fenlefen.client.manager.commands;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityBranch;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.es.util.EntityFieldIndex;
import com.fenlefen.es.util.TransactionalBranchPruner;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.gef.commands.Command;

public class CutEntityCommand extends Command {
	private ESPK entityPK;
	private EntityBranch origEntity;
	private ESPK parentPK;
	private EntityStore es;
	private Map<PortableESPK, Set<EntityFieldIndex>> inboundRefs;

	public CutEntityCommand(Entity e) {
		this.entityPK = e.getPK();
		this.parentPK = e.getParentPK();
		es = Manager.getInstance().getSelectedEntityStore();
	}

	/** {@inheritDoc} */
	@Override
	public void execute() {
		try {
			TransactionalBranchPruner bp = new TransactionalBranchPruner(es);
			origEntity = bp.prune(entityPK);
			inboundRefs = bp.getUnresolvedESPKs();

			Manager.getInstance().setClipboard(origEntity);
		} catch (EntityStoreException ese) {
			throw new CommandFailureException(ese);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void undo() {
		try {
			Set<PortableESPK> unresolved = new HashSet<PortableESPK>();

			// graftTo returns the re-added entity's key and fills unresolved with references it
			// could not resolve; any of these aborts undo before the inbound references are
			// restored.
			entityPK = origEntity.graftTo(es, parentPK, unresolved, null);

			if (unresolved.size() > 0) {
				Trace.error("The following references could not be resolved:");
				Trace.indentEnter();
				for (ESPK pk : unresolved) {
					Trace.error(pk.toString());
				}
				Trace.indentLeave();
				throw new CommandFailureException("Undo resulted in unresolved references");
			}

			// Point the inbound references back at the re-added entities
			for (PortableESPK ppk : inboundRefs.keySet()) {
				// Maps the store-independent key to the key its entity has in this store after the
				// graft.
				ESPK newPK = EntityStoreDelegate.getEntityForKey(es, ppk);
				Set<EntityFieldIndex> efis = inboundRefs.get(ppk);
				for (EntityFieldIndex efi : efis) {
					Entity referrer = es.getEntity(efi.pk);
					for (String fieldName : efi.fieldNameToIndexes.keySet()) {
						Field f = referrer.getField(fieldName);
						// fieldNameToIndexes gives, per field, the value positions that held the
						// cut reference; each one is overwritten with the new key, and the
						// referrer is saved once after all its fields are set.
						List<Integer> locs = (List) efi.fieldNameToIndexes.get(fieldName);
						List<Value> vals = f.getValueList();
						for (Integer loc : locs) {
							vals.set(loc, new Value(newPK));
						}
						f.setValues(vals);
					}
					es.updateEntity(referrer);
				}
			}
		} catch (EntityStoreException ese) {
			throw new CommandFailureException(ese);
		}
	}
}
