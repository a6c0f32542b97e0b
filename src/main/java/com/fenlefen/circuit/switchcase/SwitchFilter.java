/*
 * Builds the case list of a switch from its configuration entity. The child CircuitReference
 * entities are sorted by ascending priority, become refs, and each has its circuit passed to
 * syncCircuit. defaultOption, read from the same entity, decides whether defaultCircuit counts:
 * only under RETURN_DEFAULT_CIRCUIT is it synced and reported by getReferencedCircuitPKs.
 * getReferencedCircuitPKs reads refs and defaultOption as configureFromEntity left them.
 */
package com.fenlefen.circuit.switchcase;

import com.fenlefen.circuit.CircuitChainFilter;
import com.fenlefen.circuit.CircuitReference;
import com.fenlefen.circuit.GlobalProperties;
import com.fenlefen.common.util.PropDef;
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
 * Compares the message attribute named by attributeName with each case (SwitchCircuitReference
 * children, in priority order) and runs the circuit of the first case that matches. When none
 * matches, defaultOption says whether the filter passes, fails or runs defaultCircuit.
 */
public class SwitchFilter extends CircuitChainFilter {
    public enum DefaultOption {
        RETURN_TRUE, RETURN_FALSE, RETURN_DEFAULT_CIRCUIT
    }

    /**
     * Stays RETURN_TRUE until configured, and is reset to it whenever the entity holds no
     * defaultOption value.
     */
    private DefaultOption defaultOption = DefaultOption.RETURN_TRUE;
    private CircuitReference defaultCircuit;

    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        String attribute = entity.getStringValue("attributeName");
        if (attribute != null && attribute.length() > 0) {
            // A null or empty attributeName adds no requirement.
            reqProps.add(new PropDef(attribute, Object.class));
        }
        String option = entity.getStringValue("defaultOption");
        // valueOf needs the exact constant name, such as "RETURN_FALSE". Any other non-null string
        // throws IllegalArgumentException.
        defaultOption = option == null ? DefaultOption.RETURN_TRUE : DefaultOption.valueOf(option);
        // Built whatever the option, so after configuration getDefaultCircuit returns a reference
        // even when it will not be used.
        defaultCircuit = new DefaultCircuitReference(ctx, entity);

        List<Entity> cases = new ArrayList<Entity>();
        // Without a context or a stored primary key no children can be listed, and the switch gets
        // no cases.
        if (ctx != null && entity.getPK() != null) {
            EntityStore es = ctx.getStore();
            for (ESPK pk : es.listChildren(entity.getPK(), es.getTypeForName("CircuitReference"))) {
                cases.add(es.getEntity(pk));
            }
        }
        Collections.sort(cases, new Comparator<Entity>() {
            public int compare(Entity a, Entity b) {
                // A negative result puts a first, so priority 1 sorts before 5. Collections.sort
                // is stable, so equal priorities keep the order in which they were listed.
                return a.getIntegerValue("priority") - b.getIntegerValue("priority");
            }
        });
        // A new list replaces the old one, so reconfiguring drops earlier cases instead of adding
        // to them.
        refs = new ArrayList<CircuitReference>();
        for (Entity e : cases) {
            CircuitReference ref = new CircuitReference(ctx, e);
            refs.add(ref);
            // Each case's circuit is synced in priority order.
            syncCircuit(ctx, ref.getCircuitPK());
        }
        // The default circuit is synced only under the same condition that makes
        // getReferencedCircuitPKs report it.
        if (defaultCircuitIsEnabled()) {
            syncCircuit(ctx, defaultCircuit.getCircuitPK());
        }
    }

    /**
     * The circuit run when no case matches (field defaultCircuit).
     */
    public CircuitReference getDefaultCircuit() {
        return defaultCircuit;
    }

    public boolean defaultCircuitIsEnabled() {
        // Only RETURN_DEFAULT_CIRCUIT is true. The other two options leave defaultCircuit out of
        // syncing and out of the referenced keys.
        return defaultOption == DefaultOption.RETURN_DEFAULT_CIRCUIT;
    }

    @Override
    public Collection<ESPK> getReferencedCircuitPKs(GlobalProperties gp) {
        // Holds case circuits in priority order, followed by the default circuit when it is
        // enabled. gp is not read.
        List<ESPK> pks = new ArrayList<ESPK>();
        for (CircuitReference ref : refs) {
            pks.add(ref.getCircuitPK());
        }
        if (defaultCircuitIsEnabled()) {
            pks.add(defaultCircuit.getCircuitPK());
        }
        return pks;
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.SwitchChainGUIFilter");
    }

    /**
     * The defaultCircuit field of the switch entity seen as a circuit reference.
     */
    private static class DefaultCircuitReference extends CircuitReference {
        DefaultCircuitReference(ConfigContext ctx, Entity e) throws EntityStoreException {
            super(ctx, e);
        }

        @Override
        protected ESPK readCircuitPK(ConfigContext ctx, Entity e) throws EntityStoreException {
            // Takes the circuit key from the switch entity's own defaultCircuit field through
            // refField.
            return refField(ctx, e, "defaultCircuit");
        }
    }
}
