/*
 * Configures one stage of a web service call from its entity and reports the circuits the stage
 * refers to. configureFromEntity reads the two hook references, loads the
 * OperationCircuitReference children into refs sorted by priority, then calls syncCircuit on the
 * before hook, each enabled operation circuit and the after hook, in the order they run.
 * getReferencedCircuitPKs reports the hooks in the same bracketing order.
 */
package com.fenlefen.circuit.ws;

import com.fenlefen.circuit.CircuitChainFilter;
import com.fenlefen.circuit.CircuitReference;
import com.fenlefen.circuit.GlobalProperties;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One stage of a web service call: the beforeOperationHooks circuit, then the circuit of the
 * called operation (OperationCircuitReference children, in priority order), then the
 * afterOperationHooks circuit.
 */
public class OperationCircuitChain extends CircuitChainFilter {
    public ESPK beforeOperationHooksPK = EntityStore.ES_NULL_PK;
    public ESPK afterOperationHooksPK = EntityStore.ES_NULL_PK;

    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        beforeOperationHooksPK = refField(ctx, entity, "beforeOperationHooks");
        afterOperationHooksPK = refField(ctx, entity, "afterOperationHooks");
        List<Entity> children = new ArrayList<Entity>();
        // Without a context or a stored key no children are read, so refs ends up empty and only
        // the two hook circuits are synced.
        if (ctx != null && entity.getPK() != null) {
            EntityStore es = ctx.getStore();
            for (ESPK pk : es.listChildren(entity.getPK(), es.getTypeForName("OperationCircuitReference"))) {
                children.add(es.getEntity(pk));
            }
        }
        // Ascending priority: children with priorities 5, 1 and 3 end up in refs as 1, 3, 5, and
        // since Collections.sort is stable, equal priorities keep the order the store listed them
        // in.
        Collections.sort(children, new Comparator<Entity>() {
            public int compare(Entity a, Entity b) {
                return a.getIntegerValue("priority") - b.getIntegerValue("priority");
            }
        });
        refs = new ArrayList<CircuitReference>();
        for (Entity child : children) {
            refs.add(new OperationCircuitReference(ctx, child));
        }

        syncCircuit(ctx, beforeOperationHooksPK);
        for (CircuitReference cr : refs) {
            // Disabled operation circuits stay in refs but add nothing to this chain's attributes.
            if (cr.isEnabled) {
                syncCircuit(ctx, cr.getCircuitPK());
            }
        }
        syncCircuit(ctx, afterOperationHooksPK);
    }

    @Override
    public Collection<ESPK> getReferencedCircuitPKs(GlobalProperties gp) {
        List<ESPK> pks = new ArrayList<ESPK>();
        pks.add(beforeOperationHooksPK);
        // The hook keys bracket whatever the superclass reports, and they are added even when a
        // hook is the null key.
        pks.addAll(super.getReferencedCircuitPKs(gp));
        pks.add(afterOperationHooksPK);
        return pks;
    }
}
