/*
 * Tracks which circuits are referenced by Rendezvous listeners stored under NetService entities.
 * initTypes resolves the two entity types that initListeners and interested rely on. initListeners
 * then registers for changes on the root, on each NetService under the root and on each listener,
 * caches each listener entity, and counts one reference for the circuit it points to.
 */
package com.fenlefen.client.manager.filter.tibco;

import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.circuit.model.Tracker;
import com.fenlefen.common.util.ImmutablePropDefSet;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.mime.Body;
import com.fenlefen.trace.Trace;

import java.util.HashSet;
import java.util.Set;

public class TibcoRVTracker extends Tracker {

	private EntityType netService;
	private EntityType rendezvousListener;
	
	public TibcoRVTracker(EntityStore entityStore, CircuitStore cs) {
		super(entityStore, cs);
	}

	@Override
	protected void initTypes() throws EntityStoreException {
		netService = es.getTypeForName("NetService");
		rendezvousListener = es.getTypeForName("RendezvousListener");
		// Registers the listener type with the base tracker, matching the name returned by
		// getInterestedType.
		registerTypeToListenerOn(rendezvousListener);
	}

	@Override
	protected String getInterestedType() {
		return "RendezvousListener";
	}

	@Override
	protected void initListeners() throws EntityStoreException {
		// Listening on the root as well as the NetService entities lets changes above the
		// listeners reach this tracker too.
		es.registerChangeListener(es.getRootPK(), this);
		for ( ESPK nsPK : es.listChildren(es.getRootPK(), netService)) {
			es.registerChangeListener(nsPK, this);
			for (ESPK rListenerPK : es.listChildren(nsPK, rendezvousListener)) {
				Entity e  = es.getEntity(rListenerPK);
				ESPK circuitPK= getCircuitPK(e);
				Trace.debug("RendezvousListener points to circuit " + circuitPK);
				// Caches the entity by its key before registering, so the tracker already holds it
				// when change events for that key arrive.
				pksToEntities.put(rListenerPK, e);
				es.registerChangeListener(rListenerPK, this);
				// Counts once per listener, so a circuit used by two listeners ends up with a
				// count of 2.
				incRefCount(circuitPK);
			}
		}
	}

	@Override
	public Set<PropDef> getAvailableProperties(ESPK toDelegate) {
		Set<PropDef> propDefs = new HashSet<PropDef>();
		propDefs.add(new PropDef("content.body", Body.class));
		propDefs.add(new PropDef("message.source", String.class));
		
		return new ImmutablePropDefSet(propDefs);
		
	}

	@Override
	public boolean interested(Entity entity) {
		EntityType type = entity.getType();
		// Accepts only NetService and listener entities, the two types walked in initListeners.
		if (type.equals(netService) || type.equals(rendezvousListener)) {
			return true;
		} else {
			return false;
		}
	}

}
