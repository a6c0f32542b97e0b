package com.fenlefen.es.util;

import com.fenlefen.es.Entity;

/**
 * An entity found holding references of interest.
 */
public class EntityFieldReferences {
    /**
     * Set only by the constructor here; the field is public and may be reassigned.
     */
    public Entity entity;

    public EntityFieldReferences(Entity entity) {
        this.entity = entity;
    }
}
