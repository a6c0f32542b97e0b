package com.fenlefen.store.util;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds loops among the policies (circuits) of a store: a policy whose filters call, through chain,
 * delegate, switch or any other references held by a filter or the entities below it, a policy that
 * is already being called on the way there. Each loop is reported once, by the filter whose
 * reference closes it; at most limit loops are reported.
 */
public class CircuitCycleDetector {
	private static final String CIRCUIT_TYPE = "FilterCircuit";
	private static final String FILTER_TYPE = "Filter";

	private static final Integer VISITING = Integer.valueOf(1);
	private static final Integer DONE = Integer.valueOf(2);

	private final EntityStore es;
	private final int limit;
	private final Map<ESPK, Integer> state = new HashMap<ESPK, Integer>();
	private final Set<CycleException> cycles = new LinkedHashSet<CycleException>();

	public CircuitCycleDetector(EntityStore es, int limit) {
		this.es = es;
		this.limit = limit;
	}

	/**
	 * @return the loops found, in the order found; empty when there are none
	 */
	public Set<CycleException> findCycles() throws EntityStoreException {
		state.clear();
		cycles.clear();
		if (!EntityStoreDelegate.hasType(es, CIRCUIT_TYPE))
			return cycles;
		for (ESPK circuitPK : EntityStoreDelegate.getDescendantPKs(es, es.getRootPK(), CIRCUIT_TYPE)) {
			if (cycles.size() >= limit)
				break;
			if (state.get(circuitPK) == null)
				visit(circuitPK);
		}
		return cycles;
	}

	private void visit(ESPK circuitPK) throws EntityStoreException {
		state.put(circuitPK, VISITING);
		for (ESPK filterPK : es.listChildren(circuitPK, es.getTypeForName(FILTER_TYPE))) {
			Entity filter = es.getEntity(filterPK);
			if (filter == null)
				continue;
			for (ESPK calledPK : getCalledCircuits(filter)) {
				if (cycles.size() >= limit)
					return;
				Integer s = state.get(calledPK);
				if (s == VISITING)
					cycles.add(new CycleException(filter));
				else if (s == null)
					visit(calledPK);
			}
		}
		state.put(circuitPK, DONE);
	}

	/**
	 * The store keys of the policies that the filter's references, and those of the entities
	 * below it (such as the policy references of a chain), point to.
	 */
	private List<ESPK> getCalledCircuits(Entity filter) throws EntityStoreException {
		List<ESPK> called = new ArrayList<ESPK>();
		addCalledCircuits(filter, called);
		for (ESPK childPK : EntityStoreDelegate.getDescendantPKs(es, filter.getPK(), null)) {
			Entity child = es.getEntity(childPK);
			if (child != null)
				addCalledCircuits(child, called);
		}
		return called;
	}

	private void addCalledCircuits(Entity e, List<ESPK> called) throws EntityStoreException {
		for (Field f : e.getReferenceFields()) {
			for (ESPK ref : f.getRefs()) {
				if (ref == null || ref == EntityStore.ES_NULL_PK)
					continue;
				Entity target = es.getEntity(ref);
				if (target != null && target.getType().extendsType(CIRCUIT_TYPE) && !called.contains(target.getPK()))
					called.add(target.getPK());
			}
		}
	}

	/**
	 * A loop among policies, closed by the reference of one filter.
	 */
	public static class CycleException extends Exception {
		private static final long serialVersionUID = 1L;

		private final transient Entity entity;

		public CycleException(Entity entity) {
			super("Circular policy reference from filter " + entity.getStringValue("name"));
			this.entity = entity;
		}

		/**
		 * @return the filter whose reference closes the loop
		 */
		public Entity getEntity() {
			return entity;
		}
	}
}
