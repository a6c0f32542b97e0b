/*
 * Caches circuit container entities by key and walks each container's tree, loading every child
 * circuit through the CircuitStore and recursing into sub-containers. setEntityStore must succeed
 * before getContainer or clear are called, since both use es; if either type lookup fails, es is
 * left unchanged. Each newly cached container registers this object as a change listener, so a
 * deletion event drops the key from the cache and tells the CircuitStore. clear deregisters those
 * listeners and then empties the cache.
 */
package com.fenlefen.client.manager;

import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.es.ESChangeListenerAdapter;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Circuit container cache
 * 
 */
public class FilterContainerStore extends ESChangeListenerAdapter{
	EntityStore es = null;
	CircuitStore cs = null;
	private Map<ESPK,Entity> containerCache;
	private EntityType TYPE_CIRCUIT;
	private EntityType TYPE_CIRCUIT_CONTAINER;
	
	public FilterContainerStore(CircuitStore cs) {
		this.cs = cs;
		containerCache = new HashMap<ESPK,Entity>();
	}
	
	public void setEntityStore(EntityStore es){
		if(es == null) throw new IllegalArgumentException("EntityStore cannot be null"); 
		
		try {
			TYPE_CIRCUIT = es.getTypeForName("FilterCircuit");
			TYPE_CIRCUIT_CONTAINER = es.getTypeForName("CircuitContainer");
		} catch (EntityStoreException e) {
			Trace.debug("Configuration not applicable for Circuits");
			return;
		}
		
		this.es = es;
	}
	
	public Entity getContainer(ESPK key) throws EntityStoreException {
		// A cache hit returns without touching the store; keys that are not containers are never
		// cached, so each call on them reads the store again.
		if(!containerCache.containsKey(key)){
			Entity container = es.getEntity(key);
			
			if(!container.getType().equals(TYPE_CIRCUIT_CONTAINER)){
				return null;
			}
			
			Trace.debug("Loaded circuit container: " + container); 
		
			// Caching before recursing means a key reached a second time in the walk returns the
			// stored entry instead of loading again.
			containerCache.put(key, container);
			 
			es.registerChangeListener(key, this);
			
			Collection<ESPK> circuits = es.listChildren(key, TYPE_CIRCUIT);
			Iterator<ESPK> cIt = circuits.iterator();
			while(cIt.hasNext()){
				ESPK pk = cIt.next();
				Trace.debug("Loading circuit for ESPK " + pk);
				cs.getCircuit(pk);
			}
			
			Collection<ESPK> c = es.listChildren(key, TYPE_CIRCUIT_CONTAINER);
			Iterator<ESPK> cSubIt = c.iterator();
			while(cSubIt.hasNext()){
				ESPK cPK = cSubIt.next();
				getContainer(cPK);
			}
			
			return container;
		}else{
			return containerCache.get(key);
		}
	}
	
	public void clear(){
		for(Entity container : containerCache.values()){
			try {
				if(container != null) {
					this.es.deregisterChangeListener(container.getPK(), this);
				}
			} catch (EntityStoreException exp) {
				Trace.error("Problem removing listener: " + exp);
				Trace.debug(exp);
			}	
		}
		
		containerCache.clear();
	}
	
	public Map<ESPK,Entity> getAllCachedContainers(){
		return containerCache;
	}
	
	public void remove(ESPK key){
		// The CircuitStore is told of the deletion even when the key was never a cached container.
		cs.entityDeleted(key);
		
		if(containerCache.containsKey(key)){
			containerCache.remove(key);
		}
	}
	
	/**
	 * Store callback for entities this object listens to; handled the same as an explicit remove.
	 */
	public void entityDeleted(ESPK entityPK){
		remove(entityPK);
	}
}
