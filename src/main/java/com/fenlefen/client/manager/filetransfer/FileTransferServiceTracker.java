/*
 * Tracks FileTransfer entities and their PatternPolicyPair children in the entity store, so the
 * circuit model knows which circuits they reference and which message properties reach those
 * circuits. initListeners walks from the root through NetService and FileTransfer entities down to
 * pairs. It caches each FileTransfer and pair in pksToEntities and raises the reference count of
 * every circuit it points at; the change callbacks then keep the map and the counts in step. A
 * FileTransfer references circuits through passwordAuthCircuit and pubKeyAuthCircuit, a pair
 * through policy. getAvailableProperties uses the cached entities to narrow the property list to
 * what a given source passes to a given circuit.
 */
package com.fenlefen.client.manager.filetransfer;

import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.circuit.model.Tracker;
import com.fenlefen.common.util.ImmutablePropDefSet;
import com.fenlefen.common.util.ImmutablePropertiesSet;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.mime.Body;
import com.fenlefen.trace.Trace;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileTransferServiceTracker extends Tracker {
    public FileTransferServiceTracker(EntityStore es, CircuitStore cs) {
        super(es, cs);
    }

    /**
     * Lists every property the tracker knows, whatever the delegate: the body, the three
     * authentication subject values, and the source file path and name, returned as an immutable
     * set.
     */
    @Override
    public Set<PropDef> getAvailableProperties(ESPK toDelegate) {

        Set<PropDef> propDefs = new HashSet<PropDef>();

        // these are available for all "toDelegate"s
        propDefs.add(new PropDef("content.body", Body.class));

        propDefs.add(new PropDef("authentication.subject.id", String.class));
        propDefs.add(new PropDef("authentication.subject.password", String.class));
        propDefs.add(new PropDef("authentication.subject.public.key", PublicKey.class));

        propDefs.add(new PropDef("file.src.path", String.class));
        propDefs.add(new PropDef("file.src.name", String.class));

        return new ImmutablePropDefSet(propDefs);
    }

    /**
     * Narrows the properties to those the source entity passes to toDelegate, and falls back to
     * the full list when from is null or not cached. Example: a FileTransfer whose
     * passwordAuthCircuit resolves to toDelegate yields only the subject id and the password.
     */
    @Override
    public Set<PropDef> getAvailableProperties(ESPK from, ESPK toDelegate) {
        // check that it came from a recognised entity
        if (from != null) {
            Entity src = pksToEntities.get(from);
            if (src != null) {
                // if from a filetransfer, then child policy pairs are next in the circuit - add the pairs' props
                // if from a child, then check that "toDelegate" refers to the policy
                // and then parent filetransfer is also in circuit, to add filetransfer's props
                Set<PropDef> result = new HashSet<PropDef>();
                EntityType type = src.getType();

                if (type.equals(fileTransfer)) {
                    addFileTransferProps(src, toDelegate, result);
                } else {
                    // A pair hands the body and the file source values to its own policy circuit.
                    if (compare(src.getReferenceValue("policy"), toDelegate)) {
                        result.add(new PropDef("content.body", Body.class));
                        result.add(new PropDef("file.src.path", String.class));
                        result.add(new PropDef("file.src.name", String.class));
                    }

                    // The cached parent FileTransfer adds its authentication properties as well,
                    // so a pair that matches neither its policy nor its parent's circuits yields
                    // an empty set.
                    ESPK parentPK = src.getParentPK();
                    Entity parent = pksToEntities.get(parentPK);

                    addFileTransferProps(parent, toDelegate, result);
                }

                return result;
            }
        }

        // in all other (nominal) cases, provide all properties for "toDelegate"
        return getAvailableProperties(toDelegate);
    }

    /**
     * The two checks run independently, so a circuit used for both logins gets the subject id, the
     * password and the public key.
     */
    private void addFileTransferProps(Entity src, ESPK toDelegate, Set<PropDef> result) {
        if (compare(src.getReferenceValue("passwordAuthCircuit"), toDelegate)) {
            result.add(new PropDef("authentication.subject.id", String.class));
            result.add(new PropDef("authentication.subject.password", String.class));
        }

        if (compare(src.getReferenceValue("pubKeyAuthCircuit"), toDelegate)) {
            result.add(new PropDef("authentication.subject.id", String.class));
            result.add(new PropDef("authentication.subject.public.key", String.class));
        }
    }

    /**
     * Compares dest with the key of the entity that src resolves to in the store, not with src
     * itself. A null src, the store's null key, a failed lookup or a resolved null key all count
     * as no match, and a failed lookup is also logged.
     */
    private boolean compare(ESPK src, ESPK dest) {
        if (src == null || src == EntityStore.ES_NULL_PK) {
            return false;
        }
        try {
            src = es.getEntity(src).getPK();
        } catch (EntityStoreException e) {
            Trace.error("Could not get entity and/or ESPK from: " + src);
            return false;
        }
        if (src == null || EntityStore.ES_NULL_PK.equals(src)) {
            return false;
        }
        return src.equals(dest);
    }

    /**
     * The same six names as the full property list, held as an unmodifiable name set.
     */
    private static final Set<String> PROPS = new ImmutablePropertiesSet(new String[]{"content.body",
            "authentication.subject.id",
            "authentication.subject.password",
            "authentication.subject.public.key",
            "file.src.path",
            "file.src.name"});

    /**
     * Only FileTransfer entities count as interesting; pairs are reached through their
     * FileTransfer parent during setup.
     */
    @Override
    public boolean interested(Entity entity) {
        return entity.getType().equals(fileTransfer);
    }

    @Override
    protected String getInterestedType() {
        return "FileTransfer";
    }

    /**
     * Loads the three entity types that every type check in this class compares against.
     */
    @Override
    protected void initTypes() throws EntityStoreException {
        netService = es.getTypeForName("NetService");
        fileTransfer = es.getTypeForName("FileTransfer");
        patternPolicyPair = es.getTypeForName("PatternPolicyPair");
    }

    /**
     * Registers this tracker on the root, on each NetService, and on each FileTransfer and pair
     * below it. It also caches every FileTransfer and pair and counts the circuits they reference.
     */
    @Override
    protected void initListeners() throws EntityStoreException {
        // registers all init'ed pks for future entityUpdated,
        // and accumulates refcounts for add to map
        es.registerChangeListener(es.getRootPK(), this);

        Collection<ESPK> lst = es.listChildren(es.getRootPK(), netService);
        for (ESPK nsPK : lst) {
            es.registerChangeListener(nsPK, this);

            Collection<ESPK> ftPKs = es.listChildren(nsPK, fileTransfer);
            for (ESPK ftPK : ftPKs) {
                es.registerChangeListener(ftPK, this);

                Entity fileTransferEntity = es.getEntity(ftPK);
                pksToEntities.put(ftPK, fileTransferEntity);
                incRefCount(fileTransferEntity);

                Collection<ESPK> pppPKs = es.listChildren(ftPK, patternPolicyPair);
                for (ESPK pppPK : pppPKs) {
                    es.registerChangeListener(pppPK, this);

                    Entity patternPolicyPair = es.getEntity(pppPK);
                    pksToEntities.put(pppPK, patternPolicyPair);
                    incRefCount(patternPolicyPair);
                }
            }
        }
    }

    /**
     * Returns the cached FileTransfers and pairs whose references resolve to refEntity, each
     * fetched again from the store. An entity whose lookup fails is logged and skipped, and the
     * scan goes on.
     */
    @Override
    public List<Entity> getDelegatingEntities(Entity refEntity) {
        List<Entity> result = new ArrayList<Entity>();
        Collection<Entity> entities = pksToEntities.values();
        for (Entity entity : entities) {
            try {
                if (refersTo(entity, refEntity.getPK())) {
                    result.add(es.getEntity(entity.getPK()));
                }
            } catch (EntityStoreException e) {
                Trace.error("Unable to determine referrings entity", e);
            }
        }
        return result;
    }

    /**
     * Only entities already cached are handled, and an update for an unknown key is logged and
     * dropped. The new state replaces the cached one, then each reference of the type is compared
     * between the old and new state.
     */
    @Override
    public void entityUpdated(Entity entity) {
        EntityType type = entity.getType();
        if (type.equals(fileTransfer) || type.equals(patternPolicyPair)) {
            ESPK pk = entity.getPK();
            Entity oldEntity = pksToEntities.get(pk);
            if (oldEntity == null) {
                Trace.error("Unexpected: unknown entity: " + pk);
                return;
            }

            // associate as "pk last seen at"
            pksToEntities.put(pk, entity);

            if (type.equals(fileTransfer)) {
                handleRef(oldEntity, entity, "passwordAuthCircuit");
                handleRef(oldEntity, entity, "pubKeyAuthCircuit");
            } else {
                handleRef(oldEntity, entity, "policy");
            }
        }
    }

    /**
     * Drops a cached entity, releasing the circuit counts it held and the listener on its key;
     * keys not in the cache are ignored. A store failure while deregistering is rethrown as an
     * Error.
     */
    @Override
    public void entityDeleted(ESPK pk) {
        if (pksToEntities.containsKey(pk)) {
            Entity entity = pksToEntities.remove(pk);

            decRefCount(entity);
            try {
                // the listener was registered directly on this pk, so remove it here
                es.deregisterChangeListener(pk, this);
            } catch (EntityStoreException e) {
                throw new Error(e);
            }
        }
    }

    /**
     * A newly added pair or FileTransfer is cached, listened on and has its circuit references
     * counted, in the same way initListeners handles entities found at startup.
     */
    @Override
    public void childAdded(Entity entity) {
        EntityType type = entity.getType();
        if (type.equals(netService)) {
            try {
                // a NetService added later is listened on too, to hear of its FileTransfer children
                es.registerChangeListener(entity.getPK(), this);
            } catch (EntityStoreException ese) {
                throw new Error(ese);
            }
        }
        if (type.equals(patternPolicyPair) || type.equals(fileTransfer)) {
            ESPK pk = entity.getPK();
            pksToEntities.put(pk, entity);

            try {
                // listen directly on the added pk
                es.registerChangeListener(pk, this);
            } catch (EntityStoreException ese) {
                throw new Error(ese);
            }

            incRefCount(entity);
        }
    }

    @Override
    public void childUpdated(Entity entity) {
        // pair only has a policy reference, which is handled in entityUpdated -- nothing to do here
    }

    @Override
    public void childDeleted(ESPK parentPK, ESPK childPK) {
        // already handled inside entityDeleted
    }

    /**
     * FileTransfer authentication references add a count only when set to a real key, while a
     * pair's policy reference is passed on unconditionally, even when it is null or the null key.
     */
    private void incRefCount(Entity entity) {
        EntityType type = entity.getType();
        if (type.equals(fileTransfer)) {
            ESPK ref = entity.getReferenceValue("passwordAuthCircuit");
            if (ref != null && !EntityStore.ES_NULL_PK.equals(ref)) {
                incRefCount(ref);
            }

            ref = entity.getReferenceValue("pubKeyAuthCircuit");
            if (ref != null && !EntityStore.ES_NULL_PK.equals(ref)) {
                incRefCount(ref);
            }
        } else {
            incRefCount(entity.getReferenceValue("policy"));
        }
    }

    /**
     * Releases exactly the counts incRefCount adds for the same reference values, so the rules for
     * unset references must stay identical in both methods.
     */
    private void decRefCount(Entity entity) {
        EntityType type = entity.getType();
        if (type.equals(fileTransfer)) {
            ESPK ref = entity.getReferenceValue("passwordAuthCircuit");
            if (ref != null && !EntityStore.ES_NULL_PK.equals(ref)) {
                decRefCount(ref);
            }

            ref = entity.getReferenceValue("pubKeyAuthCircuit");
            if (ref != null && !EntityStore.ES_NULL_PK.equals(ref)) {
                decRefCount(ref);
            }
        } else {
            decRefCount(entity.getReferenceValue("policy"));
        }
    }

    /**
     * When the reference changed, one count moves from the old circuit to the new one, and
     * isCounted keeps unset authentication references from being counted or released. Example:
     * passwordAuthCircuit going from circuit A to the null key raises nothing and lowers A by one.
     */
    private void handleRef(final Entity oldEntity, final Entity updatedEntity, final String refName) {
        ESPK oldCircuitPK = oldEntity.getReferenceValue(refName);
        ESPK newCircuitPK = updatedEntity.getReferenceValue(refName);

        // Null-safe inequality: null to null counts as unchanged, and null to a key counts as a
        // change.
        if (oldCircuitPK == null ? newCircuitPK != null : !oldCircuitPK.equals(newCircuitPK)) {
            if (isCounted(refName, newCircuitPK)) {
                incRefCount(newCircuitPK);
            }
            if (isCounted(refName, oldCircuitPK)) {
                decRefCount(oldCircuitPK);
            }
        } else {
            // record that the referenced circuit has had properties of interest changed
            firePropertyChange("CIRCUIT_UPDATE",
                    new KeyCountPair(newCircuitPK, 0),
                    new KeyCountPair(oldCircuitPK, 0));
        }
    }

    /**
     * Matches incRefCount: auth references are counted only when set; the policy reference always.
     */
    private boolean isCounted(String refName, ESPK pk) {
        return "policy".equals(refName) || (pk != null && !EntityStore.ES_NULL_PK.equals(pk));
    }

    /**
     * Checks the entity's references, resolved through the store, against dest: either
     * authentication circuit for a FileTransfer, the policy for a pair. Unset references never
     * match, and lookup failures propagate to the caller.
     */
    private boolean refersTo(Entity src, ESPK dest) throws EntityStoreException {
        EntityType type = src.getType();
        if (type.equals(fileTransfer)) {
            ESPK ref = src.getReferenceValue("passwordAuthCircuit");
            boolean result = false;
            if (ref != null && !EntityStore.ES_NULL_PK.equals(ref)) {
                result = es.getEntity(ref).getPK().equals(dest);
            }

            if (result) {
                return result;
            }

            ref = src.getReferenceValue("pubKeyAuthCircuit");
            if (ref != null && !EntityStore.ES_NULL_PK.equals(ref)) {
                result = es.getEntity(ref).getPK().equals(dest);
            }
            return result;
        } else {
            ESPK ref = src.getReferenceValue("policy");
            if (ref != null && !EntityStore.ES_NULL_PK.equals(ref)) {
                return es.getEntity(ref).getPK().equals(dest);
            }
        }
        return false;
    }

    /**
     * Entity types loaded by initTypes; they stay null until it runs.
     */
    private EntityType netService;
    private EntityType fileTransfer;
    private EntityType patternPolicyPair;
}
