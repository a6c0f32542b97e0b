package com.fenlefen.es;

import com.fenlefen.es.util.EntityFieldReferences;
import com.fenlefen.es.util.ShorthandKeyFinder;
import com.fenlefen.es.xes.PortableESPK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Helpers over an EntityStore.
 */
public class EntityStoreDelegate {

    /**
     * @return a new entity of the type holding the defaults of all its fields
     */
    public static Entity createDefaultedEntity(EntityStore es, EntityType type) throws EntityStoreException {
        Entity e = new Entity(type);
        // Only non-constant fields are set, supertypes' first. A field with no defaults is left
        // unset.
        for (String name : type.getAllDeclaredFieldNames()) {
            FieldType ft = type.getFieldType(name);
            List<Value> defs = ft.getDefaultValues();
            if (!defs.isEmpty()) {
                e.setField(new Field(ft, name, defs.toArray(new Value[defs.size()])));
            }
        }
        return e;
    }

    public static Entity createDefaultedEntity(EntityStore es, String typeName) throws EntityStoreException {
        return createDefaultedEntity(es, es.getTypeForName(typeName));
    }

    /**
     * Creates a new, unsaved entity from one shorthand segment "[Type]k=v,k2=v2": defaults, then the
     * given fields ("-1" for a reference means no reference).
     */
    public static Entity create(EntityStore es, String shorthandSegment) throws EntityStoreException {
        // The leading "/" is optional. For example "/[Host]name=a" gives type "Host" and the pairs
        // from "name=a".
        String seg = shorthandSegment.startsWith("/") ? shorthandSegment.substring(1) : shorthandSegment;
        int close = seg.indexOf(']');
        if (!seg.startsWith("[") || close < 0) {
            throw new EntityStoreException("Not a shorthand key segment: " + shorthandSegment);
        }
        EntityType type = es.getTypeForName(seg.substring(1, close));
        Entity e = createDefaultedEntity(es, type);
        for (String[] kv : ShorthandKeyFinder.parseKeyValues(seg.substring(close + 1))) {
            setValue(e, kv[0], kv[1]);
        }
        return e;
    }

    /**
     * Creates an entity of the type with defaults and the given {name, value} fields and adds it
     * below parentPK.
     *
     * @return the stored entity
     */
    public static Entity create(EntityStore es, ESPK parentPK, String typeName, Object[][] fields) throws EntityStoreException {
        Entity e = createDefaultedEntity(es, typeName);
        if (fields != null) {
            e.setFields(fields);
        }
        // Returns the entity read back from the store, which holds its new key; e does not.
        return es.getEntity(es.addEntity(parentPK, e));
    }

    private static void setValue(Entity e, String name, String value) throws EntityStoreException {
        FieldType ft = e.getType().getFieldType(name);
        // A name the type does not know is set as a string field.
        if (ft != null && ft.isRefType()) {
            e.setReferenceField(name, Field.toRef(value, ft.isSoftRefType()));
        } else {
            e.setStringField(name, value);
        }
    }

    public static boolean hasType(EntityStore es, String typeName) {
        try {
            return es.hasType(typeName);
        } catch (RuntimeException ex) {
            return false;
        }
    }

    /**
     * @return the entity at the absolute shorthand path ("/" is the root), or null
     */
    public static Entity getEntity(EntityStore es, String shorthandKey) throws EntityStoreException {
        return new ShorthandKeyFinder(es).getEntity(shorthandKey);
    }

    /**
     * @return the entity at the shorthand path relative to startPK, or null
     */
    public static Entity getEntity(EntityStore es, ESPK startPK, String shorthandKey) throws EntityStoreException {
        return new ShorthandKeyFinder(es).getEntity(startPK, shorthandKey);
    }

    /**
     * @return the store key of the entity the portable key names, or null when there is none
     */
    public static ESPK getEntityForKey(EntityStore es, PortableESPK key) throws EntityStoreException {
        Entity e = es.getEntity(key);
        return e == null ? null : e.getPK();
    }

    /**
     * @return keys of all entities below pk of the named type or its subtypes (all when null)
     */
    public static Set<ESPK> getDescendantPKs(EntityStore es, ESPK pk, String typeName) throws EntityStoreException {
        Set<ESPK> result = new LinkedHashSet<ESPK>();
        collectDescendants(es, pk, typeName, result);
        return result;
    }

    private static void collectDescendants(EntityStore es, ESPK pk, String typeName, Set<ESPK> result) throws EntityStoreException {
        for (ESPK child : es.listChildren(pk, null)) {
            // With no type name, no entity is read. Descent goes on through children that do not
            // match, and the set keeps a parent before its children.
            if (typeName == null) {
                result.add(child);
            } else {
                Entity e = es.getEntity(child);
                if (e != null && e.getType().extendsType(typeName)) {
                    result.add(child);
                }
            }
            collectDescendants(es, child, typeName, result);
        }
    }

    public static SortedSet<Entity> getSortedChildEntities(EntityStore es, ESPK parentPK, EntityType type) throws EntityStoreException {
        // With no type there are no sort fields, so only the store's order applies.
        return getSortedChildEntities(es, parentPK, type, type == null ? new String[0] : type.getKeyFieldNames());
    }

    /**
     * @return the children of the type sorted by the given fields; entities that compare equal
     *         are kept apart by their keys
     */
    public static SortedSet<Entity> getSortedChildEntities(EntityStore es, ESPK parentPK, EntityType type, String[] sortFields) throws EntityStoreException {
        final EntityComparator c = new EntityComparator(sortFields);
        final List<ESPK> order = new ArrayList<ESPK>(es.listChildren(parentPK, type));
        // A TreeSet drops entries that compare equal. Ties fall back to the position in
        // listChildren, so all children are kept in store order. The indexes are small, so the
        // subtraction cannot overflow.
        SortedSet<Entity> set = new TreeSet<Entity>(new Comparator<Entity>() {
            public int compare(Entity a, Entity b) {
                int r = c.compare(a, b);
                return r != 0 ? r : order.indexOf(a.getPK()) - order.indexOf(b.getPK());
            }
        });
        for (ESPK pk : order) {
            Entity e = es.getEntity(pk);
            if (e != null) {
                set.add(e);
            }
        }
        return set;
    }

    /**
     * @return the entities whose portable (soft) references point at the entity pk or below it
     *         (those inside the branch included)
     */
    public static Collection<EntityFieldReferences> findSoftReferencesToBranch(EntityStore es, ESPK pk) throws EntityStoreException {
        PortableESPK target = PortableESPK.toPortableKey(es, pk);
        List<EntityFieldReferences> result = new ArrayList<EntityFieldReferences>();
        if (target == null) {
            return result;
        }
        String prefix = target.toShorthandString();
        List<ESPK> all = new ArrayList<ESPK>();
        // The descendants do not include their start, so the root is added by hand.
        all.add(es.getRootPK());
        all.addAll(getDescendantPKs(es, es.getRootPK(), null));
        for (ESPK p : all) {
            Entity e = es.getEntity(p);
            if (refersInto(e, prefix)) {
                result.add(new EntityFieldReferences(e));
            }
        }
        return result;
    }

    private static boolean refersInto(Entity e, String prefix) {
        for (Field f : e.getReferenceFields()) {
            if (f.getType().isSoftRefType()) {
                for (ESPK ref : f.getRefs()) {
                    if (ref instanceof PortableESPK && isInBranch(((PortableESPK) ref).toShorthandString(), prefix)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean isInBranch(String shk, String prefix) {
        // Adding "/" to the prefix keeps "/a" from matching "/ab". The prefix "/" is the root and
        // matches every path.
        return shk.equals(prefix) || "/".equals(prefix) || shk.startsWith(prefix + "/");
    }
}
