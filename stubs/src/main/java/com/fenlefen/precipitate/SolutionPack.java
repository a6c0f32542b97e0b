// Stand-in for the gateway runtime's solution-pack module (com.fenlefen.precipitate), which is not
// available to the client: a pack of configuration held in an entity store.
package com.fenlefen.precipitate;

import com.fenlefen.circuit.BoundCircuit;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

/**
 * A solution pack: configuration in an entity store, whose bound circuits can be activated by
 * filters.
 */
public class SolutionPack {
	protected final EntityStore store;
	private final String id;

	public SolutionPack(String id, EntityStore store) {
		this.id = id;
		this.store = store;
	}

	public EntityStore getStore() {
		return store;
	}

	public String getID() {
		return id;
	}

	/**
	 * @return the bound circuit whose entity has the key written as pk, or null when the pack has
	 *         no such entity
	 */
	public BoundCircuit getBoundCircuit(String pk) {
		if (pk == null || pk.length() == 0)
			return null;
		try {
			Entity e = store.getEntity(store.decodePK(pk));
			if (e == null)
				return null;
			ESPK parentPK = e.getParentPK();
			return new BoundCircuit(this, e, parentPK);
		} catch (EntityStoreException ese) {
			Trace.error("Bound circuit " + pk + " is not readable from pack " + id, ese);
			return null;
		}
	}
}
