/*
 * Extends the HTTP tracking to XMLFirewall entities and to their CircuitReference children, each
 * kept as a Referrer in refs under the reference entity's key. A reference holds either a circuit
 * key directly or a property name that is resolved through the gp map. A second listener on the gp
 * entity re-points matching referrers when a ReferenceProperty changes. Only active referrers,
 * those whose evaluate flag is true, take part in incRefCount and decRefCount, so the counts
 * follow both re-pointing and activation.
 */
package com.fenlefen.client.circuit.model;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.es.ESChangeListener;
import com.fenlefen.es.ESChangeListenerAdapter;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FirewallTracker extends HTTPTracker {

    /**
     * prop stays null for direct references; ref is set on every Referrer built by getCircuitRef
     * and holds ES_NULL_PK when a property does not resolve.
     */
    class Referrer {
        ESPK id;
        String prop;
        ESPK ref;
        boolean active;
    }

    EntityType crType;
    EntityType rpType;
    EntityType scrType;

    ESChangeListener prListener;
    /**
     * Keyed by the CircuitReference entity's key, which lets childDeleted and childUpdated find
     * the previous state.
     */
    Map<ESPK,Referrer> refs;
    
    public FirewallTracker(EntityStore entityStore, CircuitStore cs) {
        super(entityStore, cs);
        this.refs = new HashMap<ESPK,Referrer>();
    }

    protected void initTypes() throws EntityStoreException {
        super.initTypes();
        this.crType = es.getTypeForName("CircuitReference");
        this.rpType = es.getTypeForName("ReferenceProperty");
        this.scrType = es.getTypeForName("SoftCircuitReference");
    }

    protected String getInterestedType() {
        return "XMLFirewall";
    }

    /**
     * Called for each firewall during HTTPTracker listener registration, so existing references
     * are counted at startup.
     */
    protected void recordChildReferrers(ESPK parentPK) throws EntityStoreException {
        for (ESPK pk : es.listChildren(parentPK, crType)) {
            Entity cr = es.getEntity(pk);
            recordRef(cr);
        }
    }

    protected void initListeners() throws EntityStoreException {
        super.initListeners();
        // A separate listener, because this tracker is already registered on the NetService tree
        // and the gp entity needs different handling.
        prListener = new ESChangeListenerAdapter() {
                public void childUpdated(Entity entity) {
                    updateReferrer(entity);
                }
                public void childAdded(Entity entity) {
                    updateReferrer(entity);
                }
            };
        es.registerChangeListener(((ManagerEntityStore)es).gp.getPK(), prListener);
    }

    /**
     * Example: two active referrers naming property "a" point to X; when "a" changes to Y, each
     * calls incRefCount(Y) and decRefCount(X). Inactive referrers only store Y, and direct
     * referrers have a null prop and never match.
     */
    public void updateReferrer(Entity entity) {
        if (this.rpType.equals(entity.getType())) {
            String prop = entity.getStringValue("name");
            ESPK newRef = entity.getReferenceValue("value");
            for (Referrer ref : this.refs.values()) {
                if (prop.equals(ref.prop)) {
                    ESPK oldRef = ref.ref;
                    ref.ref = newRef;
                    
                    if (ref.active) {
                        Trace.debug(new StringBuilder("Soft-circuit ref for '").append(prop).append("' goes from '").append(pp(oldRef)).append("' to '").append(pp(newRef)).append("'").toString());
                        incRefCount(newRef);
                        decRefCount(oldRef);
                    }
                }
            }
        }
    }
    
    /**
     * Removes only the gp listener; the tracker's own registrations are not touched here.
     */
    public final void dispose() {
        try {
            es.deregisterChangeListener(((ManagerEntityStore)es).gp.getPK(), prListener);
        } catch (EntityStoreException ese) {
            Trace.error("Problem deregistering Firewall Tracker GP listener", ese);
        }
    }
    
    /**
     * Returns the parent entity of each active reference whose resolved circuit has the same key
     * as refEntity; a failed lookup is traced and that reference is skipped.
     */
    public List<Entity> getDelegatingGPEntities(Entity refEntity){
        List<Entity> delegatingGPEntities = new ArrayList<Entity>();
        Set<ESPK> keys = refs.keySet();
        for(ESPK key : keys){
            Referrer refer = this.refs.get(key);
            Entity e;
            try {
                if(refer.active && this.es.getEntity(refer.ref) != null && es.getEntity(refer.ref).getPK().equals(refEntity.getPK())){
                    e = this.es.getEntity(key);
                    delegatingGPEntities.add(es.getEntity(e.getParentPK()));
                }
            } catch (EntityStoreException ese) {
                Trace.error("Unable to determine referrings entity", ese);
            }
        }
        
        return delegatingGPEntities;
    }

    /**
     * recordRef replaces the Referrer and counts the new target when it is active, and only then
     * is the old active target decremented. Updates to any other entity type are not passed to the
     * superclass here.
     */
    public void childUpdated(Entity entity) {
        if (this.crType.isAncestorOfType(entity.getType())) {
            ESPK crPK = entity.getPK();
            Referrer oldRef = this.refs.get(crPK);
            Referrer newRef = getCircuitRef(entity);
            Trace.debug(new StringBuilder("Circuit Ref goes from '").append(pp(oldRef.ref)).append("' to '").append(pp(newRef.ref)).append("'").toString());
            if (!oldRef.ref.equals(newRef.ref) || oldRef.active != newRef.active) {
                Trace.debug(new StringBuilder("Firewall circuit reference points to circuit ").append(newRef.ref).toString());
                recordRef(entity);
                if (oldRef.active) {
                    decRefCount(oldRef.ref);
                }
            }
            return;
        }
    }

    /**
     * Also caches the entity in pksToEntities, which is how childDeleted later recognizes a
     * deleted reference.
     */
    private void recordRef(Entity cr) {
        this.pksToEntities.put(cr.getPK(), cr);
        Referrer ref = getCircuitRef(cr);
        this.refs.put(cr.getPK(), ref);
        // A reference to the null key is stored but never counted, whatever its evaluate flag.
        if (!EntityStore.ES_NULL_PK.equals(ref.ref)) {
            if (ref.active) {
                incRefCount(ref.ref);
            }
        }
    }

    public void childAdded(Entity entity) {
        if (this.crType.isAncestorOfType(entity.getType())) {
            recordRef(entity);
            return;
        }
        super.childAdded(entity);
    }

    public void childDeleted(ESPK parentPK, ESPK childPK) {
        // The deleted entity can no longer be read, so its type comes from the cached copy; keys
        // not cached fall through to the superclass.
        Entity oldEntity = this.pksToEntities.get(childPK);
        if ((oldEntity != null) && (this.crType.isAncestorOfType(oldEntity.getType()))) {
            this.pksToEntities.remove(childPK);
            Referrer ref = this.refs.remove(childPK);
            if (ref.active)
                decRefCount(ref.ref);
        } else {
            super.childDeleted(parentPK, childPK);
        }
    }

    /**
     * A firewall counts its own filter circuit only when evaluate is true; otherwise it reports
     * the null key.
     */
    protected ESPK getCircuitPK(Entity e) {
        ESPK pk = EntityStore.ES_NULL_PK;
        if (e.getBooleanValue("evaluate"))
            pk = e.getReferenceValue("filterCircuit");
        return pk;
    }

    /**
     * The field's type decides the form: a reference field gives the key directly, and any other
     * field holds a property name looked up in the gp of the manager's selected store rather than
     * in es. A missing property gives ES_NULL_PK.
     */
    private Referrer getCircuitRef(Entity cr) {
        Referrer ref = new Referrer();
        ref.id = cr.getPK();
        ref.active = cr.getBooleanValue("evaluate");
        if (cr.getField("circuitPK").isRefType()) {
            ref.ref = cr.getReferenceValue("circuitPK");
        } else {
            String key = cr.getStringValue("circuitPK");
            ref.prop = key;
            ESPK pk = (ESPK)Manager.getInstance().getSelectedEntityStore().gp.get(key);
            ref.ref = (pk == null ? EntityStore.ES_NULL_PK : pk);
        }

        return ref;
    }
}
