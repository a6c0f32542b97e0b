package com.fenlefen.es;

import com.fenlefen.es.xes.PortableESPK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A copy of an entity and everything below it, taken from one store, that can be added (grafted)
 * below a parent in the same or another store, as often as wanted.
 */
public class EntityBranch {
    private final EntityStore source;
    private final Node root;
    // store keys of the entities in the branch
    private final Set<ESPK> members = new HashSet<ESPK>();
    // portable keys of the entities outside the branch that the branch refers to
    private final Map<ESPK, PortableESPK> outsideRefs = new HashMap<ESPK, PortableESPK>();

    /**
     * Holds two copies of each entity. original stays as read from the source store; entity is the
     * one the caller may change, and resetRoot rebuilds it from original.
     */
    private static class Node {
        Entity original;
        Entity entity;
        final List<Node> children = new ArrayList<Node>();
    }

    public EntityBranch(EntityStore es, ESPK branchRootPK) throws EntityStoreException {
        this(es, branchRootPK, null);
    }

    /**
     * @param pks when not null, only the entities below the root whose keys it holds are copied
     */
    protected EntityBranch(EntityStore es, ESPK branchRootPK, Set<ESPK> pks) throws EntityStoreException {
        this.source = es;
        this.root = copy(es, branchRootPK, pks);
        if (root == null) {
            throw new EntityStoreException("No entity for key " + branchRootPK);
        }
        // Must run after copy has filled members. Otherwise references between entities of the
        // branch would be taken as references out of it.
        collectOutsideRefs(es, root);
    }

    private Node copy(EntityStore es, ESPK pk, Set<ESPK> pks) throws EntityStoreException {
        Entity e = es.getEntity(pk);
        if (e == null) {
            return null;
        }
        Node n = new Node();
        // Two separate clones, so changes to entity never reach original.
        n.original = e.cloneEntity();
        n.entity = e.cloneEntity();
        members.add(pk);
        for (ESPK child : es.listChildren(pk, null)) {
            // The filter applies only below the root; the root is always copied. A child left out
            // drops its whole subtree.
            if (pks == null || pks.contains(child)) {
                Node c = copy(es, child, pks);
                // A child that has no entity by the time it is read is skipped, not an error.
                if (c != null) {
                    n.children.add(c);
                }
            }
        }
        return n;
    }

    private void collectOutsideRefs(EntityStore es, Node n) {
        for (Field f : n.original.getReferenceFields()) {
            // Soft references are portable paths already and are copied unchanged by add, so they
            // need no lookup.
            if (f.getType().isSoftRefType()) {
                continue;
            }
            for (ESPK ref : f.getRefs()) {
                if (ref != EntityStore.ES_NULL_PK && !members.contains(ref) && !outsideRefs.containsKey(ref)) {
                    outsideRefs.put(ref, PortableESPK.toPortableKey(es, ref));
                }
            }
        }
        for (Node c : n.children) {
            collectOutsideRefs(es, c);
        }
    }

    public EntityStore getSourceEntityStore() {
        return source;
    }

    /**
     * @return true when the target's type (or a supertype) may hold the type of the branch root
     */
    public boolean isCompatibleGraftPoint(Entity target) {
        // getDeclaredComponentTypes holds only the type's own child types, so every supertype of
        // the target is tried too.
        for (EntityType tt = target.getType(); tt != null; tt = tt.getSuperType()) {
            for (String t : tt.getDeclaredComponentTypes().keySet()) {
                if (root.entity.getType().extendsType(t)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Undoes changes made to the branch's entities (such as renames after a key clash).
     */
    public void resetRoot() {
        reset(root);
    }

    private void reset(Node n) {
        n.entity = n.original.cloneEntity();
        for (Node c : n.children) {
            reset(c);
        }
    }

    /**
     * Adds a copy of the branch below parentPK in the store. References between entities of the
     * branch point at the new copies; references out of the branch keep their target in the same
     * store and are looked up by path in another store.
     *
     * @param unresolved when not null, receives the paths of references that could not be found
     * @param newPKs when not null, receives the keys of the new entities
     * @return the key of the new branch root
     * @throws DuplicateKeysException when an entity clashes with a sibling; its conflicting entity
     *         is the branch's own, which may be renamed before trying again
     */
    public ESPK graftTo(EntityStore store, ESPK parentPK, Set<PortableESPK> unresolved, Set<ESPK> newPKs) throws EntityStoreException {
        Map<ESPK, ESPK> newKeys = new HashMap<ESPK, ESPK>();
        List<Node> added = new ArrayList<Node>();
        // Two passes. All entities are added first with their hard references emptied, then the
        // references are set. A reference may point at an entity of the branch whose new key is
        // not known until it has been added.
        ESPK newRoot = add(store, parentPK, root, newKeys, added);
        for (Node n : added) {
            List<Field> refFields = n.entity.getReferenceFields();
            boolean changed = false;
            Entity e = null;
            for (Field f : refFields) {
                if (f.getType().isSoftRefType()) {
                    continue;
                }
                if (e == null) {
                    // Read only when the entity has a hard reference field. entity still carries
                    // its source key, which newKeys maps to the new one.
                    e = store.getEntity(newKeys.get(n.entity.getPK()));
                }
                List<Value> vals = new ArrayList<Value>();
                for (ESPK ref : f.getRefs()) {
                    vals.add(new Value(mapRef(store, ref, newKeys, unresolved)));
                }
                e.setField(f.getName(), vals.toArray(new Value[vals.size()]));
                changed = true;
            }
            if (changed) {
                store.updateEntity(e);
            }
        }
        if (newPKs != null) {
            newPKs.addAll(newKeys.values());
        }
        return newRoot;
    }

    /**
     * Order matters. No reference stays none; a target inside the branch maps to its new copy; in
     * the source store other targets are kept; elsewhere they are found by path. A target that is
     * not found becomes no reference and its path is reported. A reference with no portable key
     * becomes no reference without being reported.
     */
    private ESPK mapRef(EntityStore store, ESPK ref, Map<ESPK, ESPK> newKeys, Set<PortableESPK> unresolved) throws EntityStoreException {
        if (ref == EntityStore.ES_NULL_PK) {
            return ref;
        }
        if (newKeys.containsKey(ref)) {
            return newKeys.get(ref);
        }
        if (store == source) {
            return ref;
        }
        PortableESPK p = outsideRefs.get(ref);
        Entity target = p == null ? null : store.getEntity(p);
        if (target == null) {
            if (unresolved != null && p != null) {
                unresolved.add(p);
            }
            return EntityStore.ES_NULL_PK;
        }
        return target.getPK();
    }

    private ESPK add(EntityStore store, ESPK parentPK, Node n, Map<ESPK, ESPK> newKeys, List<Node> added) throws EntityStoreException {
        Entity copy = n.entity.cloneEntityFields();
        for (Field f : copy.getReferenceFields()) {
            if (!f.getType().isSoftRefType()) {
                // A multiple field gets no values and a single field gets one null key, so no
                // source store key is ever written into the target store.
                copy.setField(new Field(f.getType(), f.getName(), f.getType().isMultiple() ? new Value[0] : new Value[] { new Value(EntityStore.ES_NULL_PK) }));
            }
        }
        ESPK pk;
        try {
            pk = store.addEntity(parentPK, copy);
        } catch (DuplicateKeysException d) {
            // Rethrown with the branch's own entity so the caller can rename it and graft again.
            // Entities added before the clash stay in the store; nothing here removes them.
            throw new DuplicateKeysException(n.entity, d.getExistingEntityESPK());
        }
        // Keyed by the source key, which is what the references held by the branch use.
        newKeys.put(n.original.getPK(), pk);
        added.add(n);
        for (Node c : n.children) {
            add(store, pk, c, newKeys, added);
        }
        return pk;
    }
}
