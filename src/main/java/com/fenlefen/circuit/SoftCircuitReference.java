package com.fenlefen.circuit;

import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

/**
 * A circuit reference whose circuitPK field holds the name of a global property; the circuit is
 * the one that property refers to.
 */
public class SoftCircuitReference extends CircuitReference {
    private String property;

    public SoftCircuitReference(ConfigContext ctx, Entity e) throws EntityStoreException {
        super(ctx, e);
        property = e.getStringValue("circuitPK");
    }

    @Override
    protected ESPK readCircuitPK(ConfigContext ctx, Entity e) {
        // The circuit is not fixed in the entity but resolved from the global property on each
        // call, so this always reports ES_NULL_PK.
        return EntityStore.ES_NULL_PK;
    }

    /**
     * The name of the global property that names the circuit.
     */
    public String getProperty() {
        return property;
    }

    /**
     * The circuit the global property refers to, or ES_NULL_PK when the property is unknown or is
     * not a reference.
     */
    public ESPK getCircuitPK(GlobalProperties gp) {
        // A null property skips the lookup. A value that is not an ESPK, such as a plain string,
        // also yields ES_NULL_PK.
        Object o = property == null ? null : gp.get(property);
        return o instanceof ESPK ? (ESPK) o : EntityStore.ES_NULL_PK;
    }

    @Override
    public String toString() {
        return "SoftCircuitReference[" + pk + " -> " + property + "]";
    }
}
