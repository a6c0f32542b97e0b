/*
 * Configures a filter that runs several circuits in sequence, taken from the reference children of
 * its entity. configureFromEntity reads the references with readRefs and resolves soft ones
 * through the store's global properties. It then merges the properties of each enabled circuit
 * through syncCircuit, in list order, so a later circuit can use what an earlier one generates.
 * The refs list is replaced on every configuration, and getRefs and getReferencedCircuitPKs both
 * report it.
 */
package com.fenlefen.circuit;

import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Runs a list of circuits one after the other: the CircuitReference and SoftCircuitReference
 * children of its entity, in store order. Its properties are those of the enabled circuits in that
 * order; a soft reference also requires its global property.
 */
public class CircuitChainFilter extends Filter {
    /**
     * Replaced by a new list on each configure; it stays empty when there is no context or the
     * entity is not stored.
     */
    protected List<CircuitReference> refs = new ArrayList<CircuitReference>();

    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        refs = readRefs(ctx, entity);
        // Loaded at most once per configuration, and only when the first enabled soft reference is
        // reached.
        GlobalProperties gp = null;
        for (CircuitReference ref : refs) {
            // A disabled reference adds no properties, but getReferencedCircuitPKs still reports
            // its circuit.
            if (!ref.isEnabled) {
                continue;
            }
            ESPK circuitPK = ref.getCircuitPK();
            if (ref instanceof SoftCircuitReference) {
                SoftCircuitReference scr = (SoftCircuitReference) ref;
                // The property a soft reference resolves through becomes a String requirement of
                // this filter; a null or empty name adds nothing.
                if (scr.getProperty() != null && scr.getProperty().length() > 0) {
                    reqProps.add(new PropDef(scr.getProperty(), String.class));
                }
                if (gp == null) {
                    gp = loadGlobalProperties(ctx);
                }
                circuitPK = scr.getCircuitPK(gp);
            }
            // The order of the merge matters: a circuit's requirement is dropped when an earlier
            // circuit already generates it. For example, if A generates x and B requires x, the
            // chain A then B does not require x.
            syncCircuit(ctx, circuitPK);
        }
    }

    /**
     * The CircuitReference children (soft ones included) of a stored entity.
     */
    static List<CircuitReference> readRefs(ConfigContext ctx, Entity entity) throws EntityStoreException {
        List<CircuitReference> refs = new ArrayList<CircuitReference>();
        // Without a context there is no store to read, and an unsaved entity has no stored
        // children.
        if (ctx == null || entity.getPK() == null) {
            return refs;
        }
        EntityStore es = ctx.getStore();
        for (ESPK pk : es.listChildren(entity.getPK(), es.getTypeForName("CircuitReference"))) {
            refs.add(CircuitReference.create(ctx, es.getEntity(pk)));
        }
        return refs;
    }

    /**
     * The global properties of the store, empty when it has none.
     */
    static GlobalProperties loadGlobalProperties(ConfigContext ctx) throws EntityStoreException {
        GlobalProperties gp = new GlobalProperties();
        EntityStore es = ctx.getStore();
        if (es.hasType("GlobalProperties")) {
            // Each GlobalProperties child of the root reloads the same object, so when there are
            // several, the last one listed wins.
            for (ESPK pk : es.listChildren(es.getRootPK(), es.getTypeForName("GlobalProperties"))) {
                gp.configure(ctx, es.getEntity(pk));
            }
        }
        return gp;
    }

    public List<CircuitReference> getRefs() {
        return refs;
    }

    @Override
    public Collection<ESPK> getReferencedCircuitPKs(GlobalProperties gp) {
        List<ESPK> pks = new ArrayList<ESPK>();
        for (CircuitReference ref : refs) {
            if (ref instanceof SoftCircuitReference) {
                // Resolved through the gp passed in, not through the properties loaded during
                // configuration.
                pks.add(((SoftCircuitReference) ref).getCircuitPK(gp));
            } else {
                pks.add(ref.getCircuitPK());
            }
        }
        return pks;
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.CircuitChainGUIFilter");
    }
}
