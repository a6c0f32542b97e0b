/*
 * Collects, into the ordered set ppks, the portable keys of entities of the given types from every
 * connected entity store, keeping only the entities that pass all filters. The single-type
 * overloads wrap their arguments in lists and delegate to the list form, which clears the set
 * first, so each initialize call replaces the previous contents.
 */
package com.fenlefen.client.manager.softref;

import com.fenlefen.client.manager.EntityFilter;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.UnknownTypeException;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The SoftRefSelector maintains a set of portable keys for choosing a
 * collection of entities from the connected entity stores, optionally
 * filtered.
 */
public class SoftRefSelector {
	protected final Manager manager;
	/**
	 * A TreeSet, so keys stay in their natural order and a key found in several stores appears
	 * once.
	 */
	public final Set<PortableESPK> ppks;
	
	public SoftRefSelector(final Manager manager) {
		this.manager = manager;
		this.ppks = new TreeSet<PortableESPK>();
	}
	
	public void initialize(String src) {
		initialize(src, null);
	}
	
	public void initialize(String src, EntityFilter filter) {
		List<String> srcs = new ArrayList<String>();
		srcs.add(src);
		List<EntityFilter> filters = new ArrayList<EntityFilter>();
		// With no filter the list stays empty, which accept treats as accepting every entity.
		if (filter != null) {
			filters.add(filter);
		}
	
		initialize(srcs, filters);
	}
	
	public void initialize(List<String> srcs, List<EntityFilter> filters) {
		this.clear();
		for (Iterator<ManagerEntityStore> es = manager.getAllConnectedEntityStores().iterator(); es.hasNext(); ) {
			ManagerEntityStore mes = es.next();
			try {
				for (Iterator<String> iterator = srcs.iterator(); iterator.hasNext();) {
					String node = iterator.next();
					try {
						// A store that does not know the type throws UnknownTypeException, and
						// only that type is skipped for that store.
						for (Iterator<Entity> i = mes.skf.getEntities(node).iterator(); i.hasNext(); ) {
							Entity en = i.next();
							PortableESPK ppk = mes.asSoftRef(en.getPK());
							// The contains check runs first, so filters are not applied to keys
							// already collected from an earlier store.
							if (!ppks.contains(ppk) &&
									this.accept(filters, en)) {
								ppks.add(ppk);
							}
						}
					} catch (UnknownTypeException e) {
						// Ignore: stores that do not know this type are skipped.
					}
				}
			} catch (EntityStoreException ese) {
				Trace.error("Problem initializing table with references",ese);
				// Any other store error aborts initialization as an Error, leaving ppks holding
				// whatever was collected before the failure.
				throw new Error(ese);
			}
		}
	}
	
	public void clear() {
		this.ppks.clear();
	}
	
	/**
	 * An entity passes only if every filter's addEntity returns true; a null or empty list passes
	 * everything, and a filter that throws counts as a rejection.
	 */
	private boolean accept(List<EntityFilter> filters, Entity e) {
		if (filters == null) {
			return true;
		}
		
		for (Iterator<EntityFilter> iterator = filters.iterator(); iterator.hasNext();) {
			EntityFilter f = iterator.next();
			try {
				if (!f.addEntity(e)) {
					return false;
				}
			} catch (EntityStoreException ese) {
				Trace.error("Problem filtering entity " + e, ese);
				return false;
			}
		}
			
		return true;
	}
}
