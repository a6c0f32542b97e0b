package com.fenlefen.common.util;

/**
 * A named property of a message, with the class of its value. Property definitions are equal
 * and ordered by name only; the type may be null.
 */
public class PropDef implements Comparable<PropDef> {
    private final String name;
    private final Class<?> type;

    public PropDef(String name, Class<?> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Class<?> getType() {
        return type;
    }

    public int compareTo(PropDef other) {
        return name.compareTo(other.name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PropDef && name.equals(((PropDef) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name + (type != null ? " (" + type.getName() + ")" : "");
    }
}
