package com.fenlefen.es;

/**
 * Something that holds the key of an entity.
 */
public interface KeyHolder {
    /**
     * Returns the key of the entity held.
     */
    ESPK getPK();
}
