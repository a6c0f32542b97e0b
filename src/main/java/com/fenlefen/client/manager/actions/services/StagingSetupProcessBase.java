/*
 * Builds a staging store that covers the root's top-level children except the Web Service
 * Repository and, when present, the Generated Policies container. It then rebuilds, inside
 * staging, the ancestor path leading to wsContainer. getStagingStore returns null until
 * initStagingStore has run.
 */
package com.fenlefen.client.manager.actions.services;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.store.util.StagingStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StagingSetupProcessBase{
	protected StagingStore ss;
	protected EntityStore es;
	protected Entity wsContainer;
	
	public StagingSetupProcessBase(final EntityStore es,Entity wsContainer) throws EntityStoreException{
		this.es = es;
		this.wsContainer = wsContainer;
	}
	
	public StagingStore getStagingStore(){
		return ss;
	}
	
	public void initStagingStore() throws EntityStoreException {
		final Set<ESPK> pks = new HashSet<ESPK>();
		
		final ESPK rootPK = es.getRootPK();
		
		final Collection<ESPK> children = es.listChildren(rootPK, null);
		
		for (ESPK child : children)
			pks.add(child);
		
		final Entity wsr = EntityStoreDelegate.getEntity(es, "/[WebServiceRepository]name=Web Service Repository");
		
		// The repository entity must exist here, whereas Generated Policies is optional.
		pks.remove(wsr.getPK());
		
		final Entity e = EntityStoreDelegate.getEntity(es, "/[CircuitContainer]name=Generated Policies");
		
		if (e != null)
			pks.remove(e.getPK());
		
		ss = new StagingStore(es, pks);
		
		// The list is filled from the front so it runs top-down: root > A > B > wsContainer gives
		// [A, B, wsContainer].
		final List<Entity> entities = new ArrayList<Entity>();
		entities.add(0, wsContainer);
		
		Entity e2 = es.getEntity(wsContainer.getParentPK());
		
		while (!e2.getPK().equals(rootPK)) {
			entities.add(0, e2);
			e2 = es.getEntity(e2.getParentPK());
		}
		
		ESPK parentPK = ss.es.getRootPK();
		
		// Each field-only clone is added under the previous one, so staging ends up with the same
		// nesting down to wsContainer.
		for (final Entity pe : entities) {
			final Entity clone = pe.cloneEntityFields();
			parentPK = ss.es.addEntity(parentPK, clone);
		}
	}
}
