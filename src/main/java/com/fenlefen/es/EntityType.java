package com.fenlefen.es;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Definition of a kind of entity: its fields, key fields, constants, allowed child types and
 * supertype.
 */
public class EntityType {
    private final String name;
    private final EntityType superType;
    private final boolean isAbstract;
    private final String[] keyFields;
    private final Map<String, FieldType> fields;
    private final Map<String, Field> constants;
    private final Map<String, Object> components;

    EntityType(String name, EntityType superType, boolean isAbstract, String[] keyFields,
               Map<String, FieldType> fields, Map<String, Field> constants, Map<String, Object> components) {
        this.name = name;
        this.superType = superType;
        this.isAbstract = isAbstract;
        this.keyFields = keyFields;
        this.fields = fields;
        this.constants = constants;
        this.components = components;
    }

    public String getName() {
        return name;
    }

    public EntityType getSuperType() {
        return superType;
    }

    public boolean isAbstract() {
        return isAbstract;
    }

    /**
     * @return the key field names, inherited from the supertype when this type names none
     */
    public String[] getKeyFieldNames() {
        if (keyFields != null) {
            // A clone, so callers cannot change the type's key fields. Only null inherits; an
            // empty array means this type has no key fields.
            return keyFields.clone();
        }
        return superType != null ? superType.getKeyFieldNames() : new String[0];
    }

    /**
     * @return this type's field type for the name (own or inherited), or null
     */
    public FieldType getFieldType(String fieldName) {
        // At each level a field comes before a constant, and a subtype's name hides the same name
        // in its supertypes.
        for (EntityType t = this; t != null; t = t.superType) {
            FieldType ft = t.fields.get(fieldName);
            if (ft != null) {
                return ft;
            }
            Field c = t.constants.get(fieldName);
            if (c != null) {
                return c.getType();
            }
        }
        return null;
    }

    public Field getConstantField(String fieldName) {
        for (EntityType t = this; t != null; t = t.superType) {
            Field c = t.constants.get(fieldName);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    public boolean isConstantField(String fieldName) {
        return getConstantField(fieldName) != null;
    }

    /**
     * @return names of the (non-constant) fields, the supertypes' first
     */
    public Set<String> getAllDeclaredFieldNames() {
        // lineage starts at the base type, so supertype fields come first. A repeated name keeps
        // its first place.
        Set<String> s = new LinkedHashSet<String>();
        for (EntityType t : lineage()) {
            s.addAll(t.fields.keySet());
        }
        return s;
    }

    public Set<String> getAllDeclaredConstantFieldNames() {
        Set<String> s = new LinkedHashSet<String>();
        for (EntityType t : lineage()) {
            s.addAll(t.constants.keySet());
        }
        return s;
    }

    /**
     * @return names of all fields and constants, as a Vector
     */
    public Vector<String> getAllFieldNames() {
        // Fields first, then the constants not already listed.
        Vector<String> v = new Vector<String>(getAllDeclaredFieldNames());
        for (String c : getAllDeclaredConstantFieldNames()) {
            if (!v.contains(c)) {
                v.add(c);
            }
        }
        return v;
    }

    /**
     * @return the child types this type declares (not those of its supertypes): name to
     *         cardinality, as a HashMap
     */
    public HashMap<String, Object> getDeclaredComponentTypes() {
        // A copy, so changing it does not change the type.
        return new HashMap<String, Object>(components);
    }

    /**
     * @return true when this type is the named type or extends it
     */
    public boolean extendsType(String typeName) {
        for (EntityType t = this; t != null; t = t.superType) {
            // Compared by name, so an earlier or redefined form of the type still matches.
            if (t.name.equals(typeName)) {
                return true;
            }
        }
        return false;
    }

    public boolean isDescendantOfType(String typeName) {
        return extendsType(typeName);
    }

    /**
     * @return true when other is this type or a subtype of it
     */
    public boolean isAncestorOfType(EntityType other) {
        // null is never a subtype.
        return other != null && other.extendsType(name);
    }

    public Field createField(String fieldName, String value) throws EntityStoreException {
        return createField(fieldName, new Value[] { new Value(value) });
    }

    public Field createField(String fieldName, Value[] values) throws EntityStoreException {
        FieldType ft = getFieldType(fieldName);
        if (ft == null) {
            throw new EntityStoreException("Type " + name + " has no field " + fieldName);
        }
        return new Field(ft, fieldName, values);
    }

    private List<EntityType> lineage() {
        List<EntityType> l = new ArrayList<EntityType>();
        for (EntityType t = this; t != null; t = t.superType) {
            // Inserting at the front puts the base type first. C extends B extends A gives [A, B,
            // C].
            l.add(0, t);
        }
        return l;
    }

    /**
     * Types are equal when they have the same name (a redefined type equals its earlier form).
     */
    public boolean equals(Object o) {
        // hashCode uses the name only, to match.
        return o instanceof EntityType && ((EntityType) o).name.equals(name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
