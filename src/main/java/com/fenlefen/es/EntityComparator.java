package com.fenlefen.es;

import java.util.Comparator;

/**
 * Orders entities by the string values of the given fields, in turn.
 */
public class EntityComparator implements Comparator<Entity> {
    /** Flag: compare values as numbers where both are numbers. */
    private static final int NUMERIC = 1;

    private final String[] fieldNames;
    private final int flags;

    public EntityComparator(String[] fieldNames) {
        this(fieldNames, 0);
    }

    public EntityComparator(String[] fieldNames, int flags) {
        this.fieldNames = fieldNames;
        this.flags = flags;
    }

    public int compare(Entity e1, Entity e2) {
        // With no field names, all entities compare equal.
        for (String f : fieldNames) {
            int c = compareValues(e1.getStringValue(f), e2.getStringValue(f));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private int compareValues(String a, String b) {
        if (a == null || b == null) {
            // Null sorts before any value, and two nulls are equal.
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if ((flags & NUMERIC) != 0) {
            try {
                // Used only when both values parse, after trimming. "9" then sorts before "10"; as
                // text "10" would come first.
                return Long.compare(Long.parseLong(a.trim()), Long.parseLong(b.trim()));
            } catch (NumberFormatException e) {
                // not both numbers: compare as text
            }
        }
        int c = a.compareToIgnoreCase(b);
        // Ignoring case first keeps "a" and "B" in alphabetical order. The case-sensitive
        // tie-break keeps "A" and "a" apart, with "A" first.
        return c != 0 ? c : a.compareTo(b);
    }
}
