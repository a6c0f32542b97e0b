// Stand-in for the gateway runtime's solution-pack registry (com.fenlefen.dwe), which is not
// available to the client: it knows the local pack of the store being edited and no installed packs.
package com.fenlefen.dwe;

import com.fenlefen.circuit.BoundCircuit;
import com.fenlefen.es.Entity;
import com.fenlefen.precipitate.CacheFactory;
import com.fenlefen.precipitate.ESSolutionPack;
import com.fenlefen.precipitate.SolutionPack;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The registry of solution packs.
 */
public class SolutionPackModule {
	private static final Map<String, SolutionPack> packs = new HashMap<String, SolutionPack>();
	private static CacheFactory cacheFactory;

	/**
	 * Packs installed in the directories are read by the gateway only; the client starts with none.
	 */
	public static synchronized void init(CacheFactory factory, File[] dirs) throws IOException {
		cacheFactory = factory;
		packs.clear();
	}

	public static synchronized void setLocal(ESSolutionPack pack) {
		packs.put(pack.getID(), pack);
	}

	/**
	 * @return the pack with that id, or null when none is known
	 */
	public static synchronized SolutionPack getInstalledPack(String id) {
		return id == null ? null : packs.get(id);
	}

	/**
	 * @return the bound circuit named by the activation filter's solutionpack and circuitPK, or
	 *         null when either is unknown
	 */
	public static BoundCircuit findBoundCircuitFromActivationFilter(Entity activationFilter) {
		SolutionPack pack = getInstalledPack(activationFilter.getStringValue("solutionpack"));
		return pack == null ? null : pack.getBoundCircuit(activationFilter.getStringValue("circuitPK"));
	}
}
