/*
 * Tracks circuit scheduler entities in the entity store for the circuit model. initTypes resolves
 * the NetService and CircuitScheduler types and registers the latter for listening. initListeners
 * then relies on those fields to walk the root, each NetService under it and each CircuitScheduler
 * under those, listening on all of them. For each scheduler found, it caches the entity by key and
 * bumps the reference count of the circuit it points to. Entities are filtered by interested, and
 * the only property offered is the message body.
 */
package com.fenlefen.client.manager.filter.scheduler;

import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.circuit.model.Tracker;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.mime.Body;
import com.fenlefen.trace.Trace;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SchedulerTracker extends Tracker
{
    private EntityType netService;
    private EntityType circuitScheduler;

    public SchedulerTracker(EntityStore entityStore, CircuitStore cs)
    {
        super(entityStore, cs);
    }

    protected void initTypes() throws EntityStoreException
    {
        netService = es.getTypeForName("NetService");
        circuitScheduler = es.getTypeForName("CircuitScheduler");

        registerTypeToListenerOn(circuitScheduler);
    }

    protected String getInterestedType() { return "CircuitScheduler"; }

    protected void initListeners() throws EntityStoreException
    {
        es.registerChangeListener(es.getRootPK(), this);
        // Only schedulers one level below a NetService child of the root are found; schedulers
        // elsewhere get no listener and no count.
        for (ESPK nspk : es.listChildren(es.getRootPK(), netService)) {
            es.registerChangeListener(nspk, this);
            for (ESPK directoryScannerPK : es.listChildren(nspk, circuitScheduler)) {
                Entity e = es.getEntity(directoryScannerPK);
                ESPK circuitPK = getCircuitPK(e);
                Trace.debug("CircuitScheduler points to circuit " + circuitPK);
                pksToEntities.put(directoryScannerPK, e);
                es.registerChangeListener(directoryScannerPK, this);
                incRefCount(circuitPK);
            }
        }
    }

    @Override
    public Set<PropDef> getAvailableProperties(ESPK toDelegate)
    {
        HashSet<PropDef> props= new HashSet<PropDef>();
        props.add(new PropDef("content.body", Body.class));
        return Collections.unmodifiableSet(props);
    }

    public boolean interested(Entity entity)
    {
        EntityType type = entity.getType();
        if (!type.equals(netService) && !type.equals(circuitScheduler))
        {
            return(false);
        }
        return(true);
    }
}
