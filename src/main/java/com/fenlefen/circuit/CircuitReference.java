package com.fenlefen.circuit;

import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

/**
 * One CircuitReference entity: the circuit it names (field circuitPK) and whether it is enabled
 * (field isEnabled; a reference without that field is enabled).
 */
public class CircuitReference {
    /** Key of the CircuitReference entity itself. */
    public ESPK pk;
    public boolean isEnabled;
    protected ESPK circuitPK;

    public CircuitReference(ConfigContext ctx, Entity e) throws EntityStoreException {
        pk = e.getPK();
        // A reference without the isEnabled field counts as enabled.
        isEnabled = e.getField("isEnabled") == null || e.getBooleanValue("isEnabled");
        circuitPK = readCircuitPK(ctx, e);
    }

    /**
     * This is called from the constructor, so an override runs before the subclass's own field
     * initializers.
     */
    protected ESPK readCircuitPK(ConfigContext ctx, Entity e) throws EntityStoreException {
        return Filter.refField(ctx, e, "circuitPK");
    }

    /**
     * The referenced circuit, or ES_NULL_PK when none is set.
     */
    public ESPK getCircuitPK() {
        return circuitPK;
    }

    /**
     * Creates the reference for a CircuitReference entity or one of its subtypes.
     */
    static CircuitReference create(ConfigContext ctx, Entity e) throws EntityStoreException {
        // Any subtype of SoftCircuitReference gets the soft class, not only that type itself.
        if (e.getType().isDescendantOfType("SoftCircuitReference")) {
            return new SoftCircuitReference(ctx, e);
        }
        return new CircuitReference(ctx, e);
    }

    @Override
    public String toString() {
        return "CircuitReference[" + pk + " -> " + circuitPK + "]";
    }
}
