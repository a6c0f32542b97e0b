package com.fenlefen.circuit;

import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.precipitate.SolutionPack;

import java.util.Set;
import java.util.TreeSet;

/**
 * A circuit of a solution pack that activation filters can run: a BoundCircuit entity (name,
 * icon, InputPropertyDefinition children) below the FilterCircuit it binds. Its required and
 * generated properties are those of that circuit.
 */
public class BoundCircuit {
    public SolutionPack pack;
    /** Key of the BoundCircuit entity; null while the entity is not stored. */
    public ESPK boundCircuitPk;
    public String name;
    /** Path of the icon, relative to the class that shows it. */
    public String icon;

    private final Set<PropDef> required;
    private final Set<PropDef> generated;

    public BoundCircuit(SolutionPack pack, Entity e, ESPK circuitPK) throws EntityStoreException {
        this.pack = pack;
        boundCircuitPk = e.getPK();
        name = e.getStringValue("name");
        icon = e.getStringValue("icon");
        // CircuitProperties.of needs a ConfigContext, so a pack that is not one is wrapped.
        // Required and generated properties are worked out once, here; later changes to the
        // circuit are not seen.
        CircuitProperties cp = CircuitProperties.of(getContext(pack), circuitPK);
        required = cp.req;
        generated = cp.gen;
    }

    private static ConfigContext getContext(final SolutionPack pack) {
        if (pack instanceof ConfigContext) {
            return (ConfigContext) pack;
        }
        // The adapter only lends the pack's store. CircuitProperties.of uses nothing else, and any
        // call of createFilterContainer throws.
        return new ConfigContext() {
            public EntityStore getStore() {
                return pack.getStore();
            }

            public Object createFilterContainer(Entity filterEntity) throws Exception {
                throw new UnsupportedOperationException("The pack " + pack.getID() + " builds no filters");
            }
        };
    }

    /**
     * The properties the circuit needs, as a new set.
     */
    public Set<PropDef> getRequiredProps() {
        // Each call returns a copy, so changing it leaves the bound circuit unchanged.
        return new TreeSet<PropDef>(required);
    }

    /**
     * The properties available when the circuit passes, as a new set.
     */
    public Set<PropDef> getGeneratedProps() {
        return new TreeSet<PropDef>(generated);
    }

    /**
     * The InputPropertyDefinition child that describes the named input, or null.
     */
    public Entity getInputPropertyDescr(String propertyName) throws EntityStoreException {
        // An entity that is not stored has no children to search.
        if (boundCircuitPk == null || EntityStore.ES_NULL_PK.equals(boundCircuitPk)) {
            return null;
        }
        EntityStore es = pack.getStore();
        for (ESPK pk : es.listChildren(boundCircuitPk, es.getTypeForName("InputPropertyDefinition"))) {
            Entity input = es.getEntity(pk);
            // The first child with the name wins; later ones with the same name are never
            // returned.
            if (propertyName.equals(input.getStringValue("name"))) {
                return input;
            }
        }
        return null;
    }
}
