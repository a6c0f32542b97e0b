// Stand-in for the gateway runtime's solution-pack module (com.fenlefen.precipitate), which is not
// available to the client: the local pack over the client's own entity store, holding the store, the
// passphrase cipher and the circuit cache.
package com.fenlefen.precipitate;

import com.fenlefen.circuit.CircuitCache;
import com.fenlefen.circuit.Filter;
import com.fenlefen.common.crypto.PasswordCipher;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.rr.ResourceRepository;
import com.fenlefen.rr.es.ESResourceDAO;

/**
 * The pack of the entity store being edited; filters are configured against it.
 */
public class ESSolutionPack extends SolutionPack implements ConfigContext {
	public static final String LOCAL_ID = "local";

	private final PasswordCipher cipher;
	private final CircuitCache cache;
	private ResourceRepository resourceRepository;

	public ESSolutionPack(EntityStore store, PasswordCipher cipher, CircuitCache cache) {
		super(LOCAL_ID, store);
		this.cipher = cipher;
		this.cache = (cache == null ? new CircuitCache() : cache);
	}

	/**
	 * The resource repository kept in the store; read on first use.
	 */
	public ResourceRepository getResourceRepository() throws EntityStoreException {
		if (resourceRepository == null)
			loadResourceRepository();
		return resourceRepository;
	}

	/**
	 * Reads the resource repository from the store again.
	 */
	public void loadResourceRepository() throws EntityStoreException {
		ResourceRepository rr = new ResourceRepository();
		rr.init(new ESResourceDAO(store));
		resourceRepository = rr;
	}

	/**
	 * Creates the filter the entity describes and its container in the entity's circuit.
	 */
	public Object createFilterContainer(Entity filterEntity) throws Exception {
		Filter f = cache.createFilter(this, filterEntity);
		return cache.create(f, filterEntity.getParentPK());
	}
}
