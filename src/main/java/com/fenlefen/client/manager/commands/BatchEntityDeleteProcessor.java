package com.fenlefen.client.manager.commands;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Deletes several branches of the store in one go. References that entities outside the deleted
 * branches hold to anything inside them are removed first, so the deletes are not refused.
 */
public class BatchEntityDeleteProcessor {

	private EntityStore store;
	private Set<ESPK> rootPKs;

	public BatchEntityDeleteProcessor(EntityStore store, Collection<ESPK> pks) {
		this.store = store;
		// Duplicate keys collapse, and deletes follow the order in which keys first appear.
		this.rootPKs = new LinkedHashSet<ESPK>(pks);
	}

	public void execute() throws EntityStoreException {
		Set<ESPK> doomed = new HashSet<ESPK>();
		// A root inside another root's branch goes with that branch and is not deleted itself.
		Set<ESPK> nested = new HashSet<ESPK>();
		for (ESPK pk : rootPKs) {
			doomed.add(pk);
			Set<ESPK> below = EntityStoreDelegate.getDescendantPKs(store, pk, null);
			doomed.addAll(below);
			nested.addAll(below);
		}
		Set<ESPK> targets = new HashSet<ESPK>();
		Set<ESPK> referrers = new LinkedHashSet<ESPK>();
		for (ESPK pk : doomed) {
			targets.add(pk);
			// A reference is matched whether it holds the store's own key form or the portable
			// form.
			targets.add(PortableESPK.toPortableKey(store, pk));
			for (ESPK ref : store.findReferringEntities(pk)) {
				// Referrers that are themselves being deleted are left alone.
				if (!doomed.contains(ref)) {
					referrers.add(ref);
				}
			}
		}
		for (ESPK ref : referrers) {
			// Every outside reference is removed before the first delete.
			unlink(store.getEntity(ref), targets);
		}
		for (ESPK pk : rootPKs) {
			if (!nested.contains(pk)) {
				Trace.debug("Batch deleting " + pk);
				store.deleteEntity(pk);
			}
		}
	}

	/**
	 * Drops every reference to a target from the entity's reference fields; a field left empty
	 * gets the null reference.
	 */
	private void unlink(Entity referrer, Set<ESPK> targets) throws EntityStoreException {
		boolean changed = false;
		for (Field f : referrer.getInstanceFields()) {
			if (!f.isRefType()) {
				continue;
			}
			List<Value> kept = new ArrayList<Value>();
			boolean hit = false;
			for (ESPK ref : referrer.getReferences(f.getName())) {
				if (ref != null && targets.contains(ref)) {
					hit = true;
				} else if (ref != null && !ref.equals(EntityStore.ES_NULL_PK)) {
					kept.add(new Value(ref));
				}
			}
			if (hit) {
				if (kept.isEmpty()) {
					kept.add(new Value(EntityStore.ES_NULL_PK));
				}
				referrer.setField(referrer.getType().createField(f.getName(), kept.toArray(new Value[kept.size()])));
				changed = true;
			}
		}
		// Only referrers that lost a reference are written back.
		if (changed) {
			store.updateEntity(referrer);
		}
	}

	/**
	 * The root keys, for messages.
	 */
	public String listKeys() {
		return rootPKs.toString();
	}
}
