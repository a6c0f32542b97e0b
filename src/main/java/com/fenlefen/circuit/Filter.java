package com.fenlefen.circuit;

import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * A processing step of a circuit. A filter is built from its entity: the type's "class" constant
 * names the filter class, which is created with the no-argument constructor and then configured
 * with the entity. From the entity it works out the message properties it requires, generates and
 * consumes, and the outcomes it can have.
 * <p>
 * Every filter can be handed to a DelegatingFilterSynchronizer; a filter that references no
 * circuit reports none.
 */
public abstract class Filter implements DelegatingFilter {
    /**
     * One shared set; it cannot be changed.
     */
    public static final Set<PropDef> EMPTY_PROP_DEF_SET = Collections.unmodifiableSet(new TreeSet<PropDef>());

    protected Entity entity;
    private String name;

    protected Set<PropDef> reqProps = new TreeSet<PropDef>();
    protected Set<PropDef> genProps = new TreeSet<PropDef>();
    protected Set<PropDef> consProps = new TreeSet<PropDef>();

    public Filter() {
        // This runs in the constructor, so an override runs before the subclass's field
        // initializers. A filter that is never configured still has its defaults.
        setDefaultPropertyDefs();
    }

    /**
     * Takes the filter's configuration from the entity. The property sets are rebuilt from scratch.
     */
    public void configure(ConfigContext ctx, Entity entity) throws EntityStoreException {
        this.entity = entity;
        // The name is taken now, so that getName reports the name as of this configuration.
        name = entity == null ? null : entity.getStringValue("name");
        // New sets are made before the defaults are added. Reconfiguring then does not keep
        // properties from the last configuration, and sets handed out earlier stay as they were.
        reqProps = new TreeSet<PropDef>();
        genProps = new TreeSet<PropDef>();
        consProps = new TreeSet<PropDef>();
        setDefaultPropertyDefs();
        if (entity != null) {
            configureFromEntity(ctx, entity);
        }
    }

    /**
     * Configures the filter again after its entity changed.
     */
    public void reconfigure(ConfigContext ctx, Entity entity) throws EntityStoreException {
        configure(ctx, entity);
    }

    /**
     * Adds the properties that the filter requires, generates and consumes whatever its
     * configuration. Runs for a filter without an entity too (a palette entry).
     */
    protected void setDefaultPropertyDefs() {
    }

    /**
     * Reads the filter's own fields from its entity; the property sets hold the defaults already.
     */
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
    }

    /**
     * The GUI filter class that shows and configures this filter.
     */
    public abstract Class<?> getConfigPanelClass() throws ClassNotFoundException;

    public Entity getEntity() {
        return entity;
    }

    public ESPK getPK() {
        return entity == null ? null : entity.getPK();
    }

    /**
     * The name the entity had when the filter was last configured, so that a caller can tell a
     * rename even when the entity object was changed in place.
     */
    public String getName() {
        return name;
    }

    /**
     * This and the two getters below return the live sets, not copies.
     */
    public Set<PropDef> getReqProps() {
        return reqProps;
    }

    public Set<PropDef> getGenProps() {
        return genProps;
    }

    public Set<PropDef> getConsProps() {
        return consProps;
    }

    /**
     * Bit 1: the filter can pass; bit 2: it can fail.
     */
    public int getPossibleOutcomes() {
        // 3 means the filter can both pass and fail; subclasses can narrow this.
        return 3;
    }

    public Collection<ESPK> getReferencedCircuitPKs(GlobalProperties gp) {
        return Collections.<ESPK>emptyList();
    }

    /**
     * Configures the filter again from its stored entity, so that changed references and the
     * circuits behind them are taken into account.
     */
    public void updateRefs(ConfigContext ctx) {
        // A filter that is not stored has nothing to read again.
        if (entity == null || entity.getPK() == null) {
            return;
        }
        try {
            Entity stored = ctx.getStore().getEntity(entity.getPK());
            // If the entity is gone from the store, the filter keeps its configuration.
            if (stored != null) {
                reconfigure(ctx, stored);
            }
        } catch (EntityStoreException ese) {
            // Store errors are logged, not thrown, and the old configuration stays.
            Trace.error("Problem updating the references of filter " + getName(), ese);
        }
    }

    /**
     * Merges the properties of a circuit that this filter runs, after those merged before: the
     * circuit requires what the earlier ones have not generated, and its generated and consumed
     * properties replace each other.
     */
    public void syncProps(Set<PropDef> req, Set<PropDef> gen, Set<PropDef> cons) {
        // If earlier circuits generate {x} and the next requires {x,y}, generates {z} and consumes
        // {x}, then y is added to required, generated becomes {z} and consumed {x}.
        for (PropDef p : req) {
            if (!genProps.contains(p)) {
                reqProps.add(p);
            }
        }
        // Consumed properties are removed before generated ones are added. A property the circuit
        // both consumes and generates therefore ends up generated, not consumed.
        genProps.removeAll(cons);
        consProps.addAll(cons);
        consProps.removeAll(gen);
        genProps.addAll(gen);
    }

    /**
     * Merges the properties of the stored circuit with key circuitPK (see syncProps).
     */
    protected void syncCircuit(ConfigContext ctx, ESPK circuitPK) throws EntityStoreException {
        CircuitProperties cp = CircuitProperties.of(ctx, circuitPK);
        syncProps(cp.req, cp.gen, cp.cons);
    }

    /**
     * The store key of the entity a reference field names: soft (portable) references are
     * resolved; ES_NULL_PK when the field is unset. A reference whose target is not found is
     * returned as it is.
     */
    protected static ESPK refField(ConfigContext ctx, Entity e, String field) throws EntityStoreException {
        // A missing field is treated like an unset one.
        ESPK ref = e.getField(field) == null ? null : e.getReferenceValue(field);
        if (ref == null || EntityStore.ES_NULL_PK.equals(ref)) {
            return EntityStore.ES_NULL_PK;
        }
        if (ctx != null) {
            Entity target = ctx.getStore().getEntity(ref);
            if (target != null) {
                // The stored entity's key is returned, which turns a soft reference into a store
                // key.
                return target.getPK();
            }
        }
        // Without a context, or when the target is not found, the key is returned unchanged.
        return ref;
    }

    @Override
    public String toString() {
        String name = getClass().getName();
        // With no dot, lastIndexOf gives -1, so the whole name is kept.
        return name.substring(name.lastIndexOf('.') + 1) + "[" + getName() + "]";
    }
}
