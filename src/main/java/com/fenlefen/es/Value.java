package com.fenlefen.es;

/**
 * One value of a field: a string, or a reference to another entity.
 */
public class Value {
    private final String data;
    private final ESPK ref;

    public Value() {
        this.data = null;
        this.ref = null;
    }

    public Value(String data) {
        this.data = data;
        this.ref = null;
    }

    public Value(ESPK ref) {
        this.data = null;
        this.ref = ref;
    }

    /**
     * @return the string data; for a reference the key's string form
     */
    public String getData() {
        // A reference takes precedence over data. The constructors never set both.
        return ref != null ? ref.toString() : data;
    }

    /**
     * @return the referenced key, or null for a string value
     */
    public ESPK getRef() {
        return ref;
    }

    /**
     * An empty string counts as no value, yet isNull is false for it.
     */
    public boolean hasValue() {
        return ref != null || (data != null && data.length() > 0);
    }

    public boolean isNull() {
        return ref == null && data == null;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Value)) {
            return false;
        }
        Value v = (Value) o;
        // A reference never equals a string value, even one with the same text.
        if (ref != null || v.ref != null) {
            return ref != null && ref.equals(v.ref);
        }
        return data == null ? v.data == null : data.equals(v.data);
    }

    public int hashCode() {
        // Hashes the string form, so a reference and a string of the same text share a hash but
        // are not equal.
        String d = getData();
        return d == null ? 0 : d.hashCode();
    }

    public String toString() {
        return getData();
    }
}
