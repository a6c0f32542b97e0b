/*
 * Force-deletes an entity by filling this compound command during execute and then running the
 * inherited execute. It first queues a reference removal for each referring entity, then a nested
 * ForceDeleteCommand for each child, and finally the deletion of the key itself.
 */
package com.fenlefen.client.manager.commands;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ForceDeleteCommand extends EntityDeleteCommand {
	private ESPK key;

	/**
	 * Null keys, the null PK and the root key are rejected here, before any command is queued.
	 */
	public ForceDeleteCommand(ESPK key) {
		this.key = validateKey(key);
	}

	public void execute() {
		try {
			Collection<ESPK> refappr = this.store.findReferringEntities(this.key);
			for (ESPK refPK : refappr) {
				Entity referer = this.store.getEntity(refPK);
				// Referrers of this type are skipped, so no reference removal is queued for them.
				if (referer.getType().getName()
						.equals("EnvironmentalizedEntity")) {
					continue;
				}

				List<String> names = new Vector();
				Field[] fs = referer.getInstanceFields();
				for (Field f : fs) {
					if (!f.isRefType()) {
						continue;
					}
					Iterator iterator = referer.getReferences(f.getName())
							.iterator();
					while (iterator.hasNext()) {
						ESPK ref = (ESPK) iterator.next();
						if (ref == null) {
							continue;
						}

						// A reference counts as a match whether it holds the raw key or its
						// portable form.
						if ((ref.equals(this.key))
								|| (ref
										.equals(PortableESPK.toPortableKey(
												this.store, this.key)))) {
							names.add(f.getName());
							// One match is enough, because each field name is recorded once,
							// however many times it refers to the key.
							break;
						}
					}
				}
				String[] n = names.toArray(new String[names.size()]);
				RemoveReferenceCommand cmd = new RemoveReferenceCommand(
						referer, n, new KeyHolderBase(this.key));

				add(cmd);
			}

			// Each child gets its own force delete. That nested command gathers the child's
			// referrers and children only when it executes.
			Collection<ESPK> entities = this.store.listChildren(this.key, null);
			for (ESPK childPK : entities) {
				ForceDeleteCommand cmd = new ForceDeleteCommand(childPK);
				add(cmd);
			}

			DeleteEntityCommand delCmd = new DeleteEntityCommand(this.key);
			add(delCmd);
		} catch (EntityStoreException exp) {
			Trace.error("Problem when forceing the delete of the entity '"
					+ this.key + "' in ForceDeleteCommand.execute: "
					+ exp.getMessage());
			Trace.debug(exp);

			// Nothing has run yet at this point, so a lookup failure leaves the store untouched.
			throw new CommandFailureException(exp);
		}

		super.execute();
	}
}
