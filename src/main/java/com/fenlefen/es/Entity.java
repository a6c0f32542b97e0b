/*
 * Holds one entity's fields in a map keyed by field name, with lookups falling back to the type's
 * constant fields when the instance has no field of that name. Every typed getter reads through
 * getStringValue and parses the string form, and every typed setter builds Value arrays and hands
 * them to setField(name, Value[]), which asks the type to create the field. The key and parent key
 * stay null until set from outside, and the private copy constructor serves all three clone
 * methods. The key helpers all walk the type's key field names in the order the type gives them.
 */
package com.fenlefen.es;

import com.fenlefen.common.Dictionary;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An entity: a typed set of fields, with its key and its parent's key once stored.
 */
public class Entity implements KeyHolder, Dictionary {
    EntityType type;
    /**
     * Null until the entity is stored; hasKey tests it, and hashCode uses 0 for it.
     */
    ESPK pk;
    ESPK parentPK;
    /**
     * Insertion order is kept, so getInstanceFields and getAllFields list fields in the order they
     * were first set, and a field replaced through setField keeps its place.
     */
    final Map<String, Field> fields = new LinkedHashMap<String, Field>();

    public Entity(EntityType type) throws EntityStoreException {
        if (type == null) {
            throw new EntityStoreException("An entity needs a type");
        }
        this.type = type;
    }

    /**
     * Each field is rebuilt as a new Field whose list gets the source's values added, so adding or
     * removing values on the copy does not touch the source's lists, though the Value objects
     * themselves are the same ones.
     */
    private Entity(Entity e, boolean withKeys) {
        this.type = e.type;
        if (withKeys) {
            this.pk = e.pk;
            this.parentPK = e.parentPK;
        }
        for (Field f : e.fields.values()) {
            Field c = new Field(f.getType(), f.getName());
            c.getValueList().addAll(f.getValueList());
            fields.put(c.getName(), c);
        }
    }

    public EntityType getType() {
        return type;
    }

    public ESPK getPK() {
        return pk;
    }

    public ESPK getParentPK() {
        return parentPK;
    }

    public boolean hasKey() {
        return pk != null;
    }

    /** @return a deep copy, keys included */
    public Entity cloneEntity() {
        return new Entity(this, true);
    }

    /** @return a copy of the fields only, without key or parent */
    public Entity cloneEntityFields() {
        return new Entity(this, false);
    }

    /** @return a copy without key that can be added again (keeps the parent key) */
    public Entity createCopy() {
        // Unlike cloneEntityFields, the parent key is kept, so the copy still knows where it
        // belongs while hasKey is false.
        Entity e = new Entity(this, false);
        e.parentPK = parentPK;
        return e;
    }

    /**
     * @return the instance field, else the type's constant, else null
     */
    public Field getField(String name) {
        Field f = fields.get(name);
        // An instance field hides a type constant of the same name.
        return f != null ? f : type.getConstantField(name);
    }

    public boolean containsKey(String name) {
        Field f = getField(name);
        // A field with an empty value list counts as absent.
        return f != null && !f.getValueList().isEmpty();
    }

    /** @return instance fields followed by the type's constants */
    public Field[] getAllFields() {
        List<Field> l = new ArrayList<Field>(fields.values());
        for (String c : type.getAllDeclaredConstantFieldNames()) {
            // Constants hidden by an instance field are skipped, so each name appears once.
            if (!fields.containsKey(c)) {
                l.add(type.getConstantField(c));
            }
        }
        return l.toArray(new Field[l.size()]);
    }

    public Field[] getInstanceFields() {
        return fields.values().toArray(new Field[fields.size()]);
    }

    public boolean isConstantField(String name) {
        return type.isConstantField(name);
    }

    public List<Field> getReferenceFields() {
        List<Field> l = new ArrayList<Field>();
        for (Field f : fields.values()) {
            if (f.isRefType()) {
                l.add(f);
            }
        }
        return l;
    }

    /** The raw first value: a key for a reference field, else the string. */
    public Object get(String name) {
        Field f = getField(name);
        if (f == null || f.getValueList().isEmpty()) {
            return null;
        }
        // For a reference field this returns the key from getReference, not the value's string
        // data.
        return f.isRefType() ? f.getReference() : f.getValueList().get(0).getData();
    }

    /**
     * @return the first value, or the field's default when the entity has no value for it
     */
    public String getStringValue(String name) {
        return getStringValue(name, 0);
    }

    public String getStringValue(String name, int index) {
        Field f = getField(name);
        if (f == null || f.getValueList().isEmpty()) {
            FieldType ft = type.getFieldType(name);
            // The default applies only at index 0: with no values and a default of "10",
            // getStringValue(name) gives "10" but getStringValue(name, 1) gives null.
            return (ft != null && index == 0) ? ft.getDefault() : null;
        }
        // An index past the last value gives null instead of an exception.
        if (index >= f.getValueList().size()) {
            return null;
        }
        Value v = f.getValueList().get(index);
        return v == null ? null : v.getData();
    }

    public List<String> getStringValues(String name) {
        List<String> l = new ArrayList<String>();
        Field f = getField(name);
        if (f != null) {
            for (Value v : f.getValueList()) {
                l.add(v == null ? null : v.getData());
            }
        }
        return l;
    }

    public int getValueCount(String name) {
        Field f = getField(name);
        return f == null ? 0 : f.getValueList().size();
    }

    public int getIntegerValue(String name) {
        String s = getStringValue(name);
        // A null, empty or blank value reads as 0; " 42 " gives 42 after trimming, and non-numeric
        // text makes parseInt throw NumberFormatException.
        if (s == null || s.trim().length() == 0) {
            return 0;
        }
        return Integer.parseInt(s.trim());
    }

    public boolean getBooleanValue(String name) {
        String s = getStringValue(name);
        // Only "true" in any case or "1" read as true, so "yes" is false; setBooleanField writes
        // "1" or "0", which reads back correctly.
        return s != null && ("true".equalsIgnoreCase(s.trim()) || "1".equals(s.trim()));
    }

    public byte[] getBinaryValue(String name) {
        String s = getStringValue(name);
        // The MIME decoder accepts line breaks in the text; setBinaryValue writes plain Base64
        // without them, which it also reads.
        return s == null ? null : java.util.Base64.getMimeDecoder().decode(s);
    }

    public byte[] getEncryptedValue(String name) {
        return getBinaryValue(name);
    }

    /**
     * @return the first reference: a store key, a PortableESPK, or ES_NULL_PK when unset
     */
    public ESPK getReferenceValue(String name) {
        Field f = getField(name);
        // A missing field gives ES_NULL_PK rather than null, so callers compare against that
        // constant.
        return f == null ? EntityStore.ES_NULL_PK : f.getReference();
    }

    public List<ESPK> getReferences(String name) {
        Field f = getField(name);
        return f == null ? new ArrayList<ESPK>() : new ArrayList<ESPK>(f.getRefs());
    }

    public void setField(Field f) {
        // Replaces any field of the same name without checking it against the type.
        fields.put(f.getName(), f);
    }

    public void setField(String name, Value[] vals) throws EntityStoreException {
        // The type builds the field from the name and values.
        setField(type.createField(name, vals));
    }

    public void removeField(String name) throws EntityStoreException {
        // Removing an instance field uncovers a type constant of the same name, which getField
        // then returns.
        fields.remove(name);
    }

    public void setStringField(String name, String value) throws EntityStoreException {
        setField(name, new Value[] { new Value(value) });
    }

    public void setMVStringField(String name, String[] values) throws EntityStoreException {
        Value[] vals = new Value[values.length];
        for (int i = 0; i < values.length; i++) {
            vals[i] = new Value(values[i]);
        }
        setField(name, vals);
    }

    public void setIntegerField(String name, int value) throws EntityStoreException {
        setStringField(name, Integer.toString(value));
    }

    public void setLongField(String name, long value) throws EntityStoreException {
        setStringField(name, Long.toString(value));
    }

    public void setBooleanField(String name, boolean value) throws EntityStoreException {
        setStringField(name, value ? "1" : "0");
    }

    public void setBinaryValue(String name, byte[] value) throws EntityStoreException {
        setStringField(name, value == null ? null : java.util.Base64.getEncoder().encodeToString(value));
    }

    public void setEncryptedValue(String name, byte[] value) throws EntityStoreException {
        setBinaryValue(name, value);
    }

    public void setReferenceField(String name, ESPK ref) throws EntityStoreException {
        // A null key is stored as ES_NULL_PK, so getReferenceValue never sees null here.
        setField(name, new Value[] { new Value(ref == null ? EntityStore.ES_NULL_PK : ref) });
    }

    /**
     * Sets fields from {name, value} pairs; a key value is set as a reference, any other value
     * by its string form.
     */
    public void setFields(Object[][] nameValues) throws EntityStoreException {
        for (Object[] nv : nameValues) {
            String name = (String) nv[0];
            Object v = nv[1];
            // The checks run in this order: a key becomes a reference, a Boolean becomes "1" or
            // "0", and anything else its toString, so Integer 5 becomes "5".
            if (v instanceof ESPK) {
                setReferenceField(name, (ESPK) v);
            } else if (v instanceof Boolean) {
                setBooleanField(name, ((Boolean) v).booleanValue());
            } else {
                setStringField(name, v == null ? null : v.toString());
            }
        }
    }

    /**
     * @return key field name to its first value (a key for a reference field)
     */
    public Map<String, Object> getKeyValues() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : type.getKeyFieldNames()) {
            // Uses get, so a key field without values maps to null and a reference key field maps
            // to its key.
            m.put(k, get(k));
        }
        return m;
    }

    /** @return the key values as text, e.g. "name=X" */
    public String getKeyDescription() {
        StringBuilder b = new StringBuilder();
        for (String k : type.getKeyFieldNames()) {
            if (b.length() > 0) {
                b.append(",");
            }
            // Uses getStringValue, so a missing key field shows its default; keys name and port
            // give "name=X,port=80".
            b.append(k).append("=").append(getStringValue(k));
        }
        return b.toString();
    }

    /**
     * @return true when one of the key fields holds other values in the other entity
     */
    public boolean keyFieldsDiffer(Entity other) {
        for (String k : type.getKeyFieldNames()) {
            // Compares whole value lists, so a different count or a difference at any position
            // counts as differing.
            if (!getStringValues(k).equals(other.getStringValues(k))) {
                return true;
            }
        }
        return false;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Entity)) {
            return false;
        }
        Entity e = (Entity) o;
        // Compares only instance fields, and relies on Field.equals for those.
        return type.getName().equals(e.type.getName()) && eq(pk, e.pk) && eq(parentPK, e.parentPK)
            && fields.equals(e.fields);
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public int hashCode() {
        // Uses just the type name and key, which equal entities share, so it agrees with equals.
        return type.getName().hashCode() * 31 + (pk == null ? 0 : pk.hashCode());
    }

    public String toString() {
        return type.getName() + "[" + getKeyDescription() + "]" + (pk == null ? "" : " " + pk);
    }
}
