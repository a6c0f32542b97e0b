package com.fenlefen.es;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared kind of a field: a value type ("string", "integer", "long", "boolean", "binary",
 * "encrypted"), or a reference "@Type" (to an entity of the store) or "^Type" (portable, by path),
 * with a cardinality ("1", "?", "*", "+") and an optional default.
 */
public class FieldType {
    public static final String ONE = "1";

    private final String type;
    private final String cardinality;
    private final String defaultValue;

    FieldType(String type, String cardinality, String defaultValue) {
        this.type = type;
        // A null cardinality means exactly one value.
        this.cardinality = cardinality == null ? ONE : cardinality;
        this.defaultValue = defaultValue;
    }

    public String getType() {
        return type;
    }

    public String getCardinality() {
        return cardinality;
    }

    public String getDefault() {
        return defaultValue;
    }

    /**
     * @return the default as values: a reference without default is the null reference
     */
    public List<Value> getDefaultValues() {
        List<Value> l = new ArrayList<Value>();
        // A reference with no default, or with "-1", defaults to the null reference. A multiple
        // reference ("*" or "+") starts with no values instead.
        if (isRefType() && (defaultValue == null || "-1".equals(defaultValue))) {
            if (!isMultiple()) {
                l.add(new Value(EntityStore.ES_NULL_PK));
            }
        } else if (defaultValue != null) {
            l.add(new Value(defaultValue));
        }
        return l;
    }

    public int getMinValueCount() {
        // "1" and "+" need at least one value. "?", "*" and any other string need none.
        return (ONE.equals(cardinality) || "+".equals(cardinality)) ? 1 : 0;
    }

    boolean isMultiple() {
        return "*".equals(cardinality) || "+".equals(cardinality);
    }

    /**
     * @return name of the type a reference field points at, or null for a value field
     */
    public String getRefType() {
        // Drops the leading "@" or "^", so "@Host" gives "Host".
        return isRefType() ? type.substring(1) : null;
    }

    public boolean isNumeric() {
        return "integer".equals(type) || "long".equals(type);
    }

    public boolean isRefType() {
        // type must not be null here, or startsWith throws.
        return type.startsWith("@") || type.startsWith("^");
    }

    public boolean isSoftRefType() {
        return type.startsWith("^");
    }

    public String toString() {
        return type + "[" + cardinality + "]";
    }
}
