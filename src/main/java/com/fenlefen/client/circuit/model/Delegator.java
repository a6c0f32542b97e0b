/*
 * Collects the keys of circuits that entities refer to, by passing each entity to Handler objects
 * chosen by exact entity type name. addHandler registers a handler and records its type name in
 * trackingTypes, which isTracking and getTrackedTypes read. recordReferencesFromCircuit lists, for
 * every handler, the circuit's direct children of that handler's type and lets the handler append
 * keys. recordReferencesFromEntity runs only the handlers whose type matches the given entity, and
 * it logs store errors rather than throwing them. Handlers append through addRefIfNotNull, so the
 * target collection receives each key at most once and never the null key.
 */
package com.fenlefen.client.circuit.model;

import com.fenlefen.circuit.switchcase.SwitchFilter;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Knows how to discover references
public class Delegator {
    EntityType type;

    /**
     * Store used for every child listing and entity lookup; handlers receive it as an argument
     * rather than holding their own.
     */
    EntityStore es;

    /**
     * Kept in registration order, which is the order in which the handlers append keys to the
     * result collection.
     */
    List<Handler> handlers;

    /**
     * Type names of the registered handlers; two handlers for the same type leave one entry here.
     */
    Set<String> trackingTypes;

    public abstract static class Handler {
        // Utility method for use by implementations.
        protected void addRefIfNotNull(Collection<ESPK> refs, ESPK ref) {
            if (!EntityStore.ES_NULL_PK.equals(ref)) {
                // Skips keys already present, so two filters pointing at one circuit yield that
                // circuit once; contains on a List scans it linearly.
                if (!refs.contains(ref)) {
                    refs.add(ref);
                }
            }
        }
        
        /**
         * Name compared with an entity type's name, and passed to getTypeForName to list children
         * of that type.
         */
        public abstract String getType();
        
        /**
         * Implementations append the circuit keys that the entity e refers to into refPKs,
         * normally through addRefIfNotNull.
         */
        protected abstract void addReference(EntityStore es, Entity e, Collection<ESPK> refPKs) throws EntityStoreException;
    }
    
    
    /**
     * Starts with no handlers, so both record methods add nothing until addHandler is called.
     */
    protected Delegator(EntityStore es) throws EntityStoreException {
        this.es = es;
        handlers = new ArrayList<Handler>();
        trackingTypes = new HashSet<String>();
        
    }
    
    public void addHandler(Handler h) {
        // Handler defines no equals, so this rejects only the same instance; two separate
        // instances of one handler class are both added.
        if (!handlers.contains(h)) {
            handlers.add(h);
            trackingTypes.add(h.getType());
        }
    }
    
    public boolean isTracking(EntityType t) {
        return trackingTypes.contains(t.getName());
    }
    
    public Set<String> getTrackedTypes() {
        // Returns the set itself rather than a copy, so later addHandler calls show up in it.
        return trackingTypes;
    }
    
    public void recordReferencesFromCircuit(ESPK circuitPK, Collection<ESPK> referencedCircuitPKs) throws EntityStoreException {
        for (Handler h : handlers) {
            // The type is looked up again for every handler on every call, and only direct
            // children of the circuit are listed.
            for (ESPK pk : es.listChildren(circuitPK, es.getTypeForName(h.getType()))) {
                Entity e = es.getEntity(pk);
                h.addReference(es, e, referencedCircuitPKs);
            }
        }
    }
    
    /**
     * Does not throw: a store error from one handler is traced and the remaining handlers still
     * run.
     */
    public void recordReferencesFromEntity(Entity e, Collection<ESPK> refPKs) {
        for (Handler h : handlers) {
            // Exact name equality, so an entity whose type derives from a handler's type is not
            // matched.
            if (e.getType().getName().equals(h.getType())) {
                try {
                    h.addReference(es, e, refPKs);
                } catch (EntityStoreException ese) {
                    Trace.error(new StringBuilder("Unable to track references for Handler: ").append(h).append("Entity: ").append(e).toString(), ese);
                }
                
            }
        }
    }
    
    public static final class CircuitDelegateFilterHandler extends Handler {
        public String getType() {
            return "CircuitDelegateFilter";
        }

        public void addReference(EntityStore es, Entity e, Collection<ESPK> refPKs) throws EntityStoreException {
            ESPK otherCircuitPK = e.getReferenceValue("circuitPK");
            addRefIfNotNull(refPKs, otherCircuitPK);
        }
    }
    
    public static final class CircuitDelegatePerBodyFilterHandler extends Handler {
        public String getType() {
            return "CircuitDelegatePerBodyFilter";
        }

        public void addReference(EntityStore es, Entity e, Collection<ESPK> refPKs) throws EntityStoreException {
            ESPK otherCircuitPK = e.getReferenceValue("circuitPK");
            addRefIfNotNull(refPKs, otherCircuitPK);
        }
    }

    /**
     * Adds five direct reference fields and then every OperationCircuitChain child, which it
     * passes to its own OperationCircuitChainHandler.
     */
    public static final class WSFilterHandler extends Handler {
        private Handler occHandler;

        public WSFilterHandler () {
            this.occHandler = new OperationCircuitChainHandler();
        }

        public String getType() {
            return "WSFilter";
        }

        public void addReference(EntityStore es, Entity e, Collection<ESPK> refPKs) throws EntityStoreException {
            addRefIfNotNull(refPKs, e.getReferenceValue("routingCircuit"));
            addRefIfNotNull(refPKs, e.getReferenceValue("reqChainIntermediary"));
            addRefIfNotNull(refPKs, e.getReferenceValue("rspChainIntermediary"));
            addRefIfNotNull(refPKs, e.getReferenceValue("beforeWSDLResponse"));
            addRefIfNotNull(refPKs, e.getReferenceValue("validationCircuit"));
            for (ESPK pk : es.listChildren(e.getPK(), es.getTypeForName("OperationCircuitChain")))
                occHandler.addReference(es, es.getEntity(pk), refPKs);
        }
    }
    
    public static class CircuitChainFilterHandler extends Handler {
        public String getType() {
            return "CircuitChainFilter";
        }

        /**
         * A child whose type name is SoftCircuitReference stores a property name in circuitPK; it
         * is resolved through the store's gp map, and only an ESPK result is added. Any other
         * child stores the circuit key directly.
         */
        public void addReference(EntityStore es, Entity e, Collection<ESPK> refPKs) throws EntityStoreException {
            for (ESPK pk : es.listChildren(e.getPK(), es.getTypeForName("CircuitReference"))) {
                Entity cr = es.getEntity(pk);
                if ("SoftCircuitReference".equals(cr.getType().getName())) {
                    String prop = cr.getStringValue("circuitPK");

                    // The cast requires the store to be a ManagerEntityStore; any other store
                    // raises ClassCastException here.
                    Object o = ((ManagerEntityStore)es).gp.get(prop);
                    if (o instanceof ESPK) {
                        addRefIfNotNull(refPKs, (ESPK)o);
                    }
                } else {
                    addRefIfNotNull(refPKs, cr.getReferenceValue("circuitPK"));
                }
            }
        }
    }
    
    public static class SwitchFilterHandler extends Handler {
        public void addReference(EntityStore es, Entity e, Collection<ESPK> refPKs) throws EntityStoreException {
            for (ESPK pk : es.listChildren(e.getPK(), es.getTypeForName("CircuitReference"))) {
                Entity cr = es.getEntity(pk);
                addRefIfNotNull(refPKs, cr.getReferenceValue("circuitPK"));
            }
            
            // valueOf requires the stored string to match a constant name exactly; anything else
            // raises IllegalArgumentException.
            SwitchFilter.DefaultOption defaultOption = SwitchFilter.DefaultOption.valueOf(e.getStringValue("defaultOption"));
            // The default circuit is counted only when the option returns it; for other options
            // the defaultCircuit field is ignored.
            if (defaultOption == SwitchFilter.DefaultOption.RETURN_DEFAULT_CIRCUIT) {
                ESPK pk = e.getReferenceValue("defaultCircuit");
                addRefIfNotNull(refPKs, pk);
            }
            
        }

        public String getType() {
            return "SwitchFilter";
        }
    }
    
    public static final class OperationCircuitChainHandler extends CircuitChainFilterHandler {
        public String getType() {
            return "OperationCircuitChain";
        }

        public void addReference(EntityStore es, Entity e, Collection<ESPK> refPKs) throws EntityStoreException {
            // Runs first, so chain references are appended before the before and after hook
            // references.
            super.addReference(es, e, refPKs);
            addRefIfNotNull(refPKs, e.getReferenceValue("beforeOperationHooks"));
            addRefIfNotNull(refPKs, e.getReferenceValue("afterOperationHooks"));
        }
    }
}
