/*
 * Tracks POP client entities in the entity store for the circuit model. initTypes looks up the
 * NetService and PopClient types and registers interest in PopClient. initListeners then walks
 * from the store root to each NetService and each PopClient under it. For each PopClient it
 * registers a change listener, caches the entity in pksToEntities and raises the reference count
 * of the circuit that client points to. interested accepts only entities of those two types.
 * initTypes must have run before the other methods, because only it sets the two type fields they
 * read.
 */
package com.fenlefen.client.manager.filter.pop;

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
import com.fenlefen.mime.HeaderSet;
import com.fenlefen.trace.Trace;

import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class PopClientTracker extends Tracker
{
	private EntityType netService;
	private EntityType popClient;
	
	public PopClientTracker(EntityStore es, CircuitStore cs)
	{
		super(es, cs);
	}

	protected void initTypes() throws EntityStoreException
	{
		netService = es.getTypeForName("NetService");
		popClient = es.getTypeForName("PopClient");

		// register interest in PopClient objects just added.
		registerTypeToListenerOn(popClient);
	}

	protected String getInterestedType()
	{
		return "PopClient";
	}

	/**
	 * Get the services and their POP clients in place, then
	 * start listening to events on them.
	 */
	protected void initListeners() throws EntityStoreException
	{
		// The root, each NetService and each PopClient found all get this tracker as a change
		// listener.
		es.registerChangeListener(es.getRootPK(), this);
		Collection<ESPK> netList = es.listChildren(es.getRootPK(), netService);
		for (ESPK nsPK : netList) {
			es.registerChangeListener(nsPK, this);
			
			Collection <ESPK> pListenerPkList = es.listChildren(nsPK, popClient);
			for (ESPK pListenerPK : pListenerPkList) {
				Entity e = es.getEntity(pListenerPK);
				ESPK circuitPK = getCircuitPK(e);
				Trace.debug("PopClient points to circuit "+circuitPK);
				pksToEntities.put(pListenerPK, e);
				es.registerChangeListener(pListenerPK, this);
				// This runs once per PopClient, so a circuit named by two clients has its count
				// raised twice.
				incRefCount(circuitPK);
			}
		}
	}

	public Set<PropDef> getAvailableProperties(ESPK toDelegate)
	{
		Set<PropDef> propDefs = new HashSet<PropDef>();

		propDefs.add(new PropDef("content.body", Body.class));
		propDefs.add(new PropDef("http.headers", HeaderSet.class));
		propDefs.add(new PropDef("message.local.address", InetSocketAddress.class));
		propDefs.add(new PropDef("message.client.name", String.class));
		propDefs.add(new PropDef("message.protocol.type", String.class));
		propDefs.add(new PropDef("message.source", String.class));

		// toDelegate is ignored, so every key gets the same six properties, wrapped in an
		// ImmutablePropDefSet.
		return new ImmutablePropDefSet(propDefs);
	}

	public boolean interested(Entity entity)
	{
		EntityType type = entity.getType();
		
		// An entity of any type other than NetService or PopClient, such as a circuit, gives
		// false.
		if (!type.equals(netService) && !type.equals(popClient))
			return false;
		
		return true;
	}

}
