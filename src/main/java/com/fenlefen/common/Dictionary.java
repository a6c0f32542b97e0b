package com.fenlefen.common;

/**
 * A source of named values, as read by <code>${name}</code> expressions.
 */
public interface Dictionary {
    /** A dictionary that holds no value. */
    Dictionary empty = new Dictionary() {
        // Every lookup returns null, the same as for an unknown name.
        public Object get(String name) {
            return null;
        }
    };

    /**
     * @return the value of the named field, or null when there is none
     */
    Object get(String name);
}
