/*
 * Field pairs a FieldType and a name with a mutable list of Values; the list is checked against
 * the type's cardinality in addValue and setValues, but not when callers edit it through
 * getValueList. Reference values are turned into keys only when they are read: a Value that
 * already holds an ESPK is returned as it is, and any other Value has its string decoded by toRef
 * into ES_NULL_PK, a PortableESPK or a store key of XMLEntityStore. Equality and hashing use the
 * name and the values, not the type.
 */
package com.fenlefen.es;

import com.fenlefen.es.xes.PortableESPK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A named field of an entity with its values.
 */
public class Field {
    private final FieldType type;
    private final String name;
    private List<Value> values = new ArrayList<Value>();

    /**
     * The copy gets its own list holding the same Value objects, so adding or removing values on
     * one field does not show in the other.
     */
    public Field(Field f) throws EntityStoreException {
        if (f == null) {
            throw new EntityStoreException("Unable to make a copy of the field");
        }
        this.type = f.type;
        this.name = f.name;
        this.values.addAll(f.values);
    }

    /**
     * No values are set and no count is checked, so a field built this way may start empty even
     * when its cardinality asks for a value.
     */
    public Field(FieldType type, String name) {
        this.type = type;
        this.name = name;
    }

    public Field(FieldType type, String name, Value[] values) throws EntityStoreException {
        this.type = type;
        this.name = name;
        setValues(values);
    }

    public String getName() {
        return name;
    }

    public FieldType getType() {
        return type;
    }

    public boolean isRefType() {
        return type != null && type.isRefType();
    }

    public void addValue(Value v) throws EntityStoreException {
        checkCount(values.size() + 1);
        values.add(v);
    }

    /**
     * @return the live list of values
     */
    public List<Value> getValueList() {
        // XMLEntityStore edits this list in place (constants, reading, reference rewriting), which
        // skips checkCount.
        return values;
    }

    public Value[] getValues() {
        return values.toArray(new Value[values.size()]);
    }

    public void setValues(List<Value> vals) throws EntityStoreException {
        checkCount(vals.size());
        if (vals != values) {
            // The values are copied into a growable list, so a fixed-size list from Arrays.asList
            // does not make later addValue calls fail; passing the field's own list keeps it
            // unchanged.
            values = new ArrayList<Value>(vals);
        }
    }

    public void setValues(Value[] vals) throws EntityStoreException {
        // A null array clears the field.
        setValues(vals == null ? new ArrayList<Value>() : Arrays.asList(vals));
    }

    public boolean hasValue() {
        for (Value v : values) {
            if (v != null && v.hasValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the first reference, or ES_NULL_PK when there is none
     */
    public ESPK getReference() {
        return values.isEmpty() ? EntityStore.ES_NULL_PK : toRef(values.get(0));
    }

    public Collection<ESPK> getRefs() {
        List<ESPK> refs = new ArrayList<ESPK>();
        for (Value v : values) {
            refs.add(toRef(v));
        }
        return refs;
    }

    private ESPK toRef(Value v) {
        if (v == null) {
            return EntityStore.ES_NULL_PK;
        }
        if (v.getRef() != null) {
            return v.getRef();
        }
        // Whether the field is soft decides the decoding: data "42" becomes store key 42 in an
        // "@Type" field but a PortableESPK of "42" in a "^Type" field.
        return toRef(v.getData(), type != null && type.isSoftRefType());
    }

    /**
     * Turns the string form of a reference back into a key: "-1" or nothing is ES_NULL_PK, a
     * portable reference is read as its path, a store reference as the store's key.
     */
    static ESPK toRef(String data, boolean soft) {
        if (data == null || data.length() == 0 || "-1".equals(data)) {
            return EntityStore.ES_NULL_PK;
        }
        // A string that is not 1 to 18 digits, such as a path starting with "/", always becomes a
        // portable key, even in a hard reference field.
        if (soft || !XMLEntityStore.isStoreKey(data)) {
            return new PortableESPK(data);
        }
        return XMLEntityStore.toStoreKey(data);
    }

    private void checkCount(int n) throws EntityStoreException {
        // Only counts above one are refused, and only for cardinality "1" or "?", so an empty
        // field passes even for "1" or "+".
        if (type != null && n > 1 && !type.isMultiple()) {
            throw new EntityStoreException("Field " + name + " takes only one value");
        }
    }

    public boolean equals(Object o) {
        if (!(o instanceof Field)) {
            return false;
        }
        Field f = (Field) o;
        // Values are compared in order, so the same values in another order make the fields
        // unequal.
        return name.equals(f.name) && values.equals(f.values);
    }

    public int hashCode() {
        return name.hashCode() * 31 + values.hashCode();
    }

    public String toString() {
        return name + "=" + values;
    }
}
