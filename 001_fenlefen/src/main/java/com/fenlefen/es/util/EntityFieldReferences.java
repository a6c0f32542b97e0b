package com.fenlefen.es.util;

import com.fenlefen.es.Entity;

import java.util.List;

/**
 * An entity with the names of its fields that hold references of interest.
 */
public class EntityFieldReferences {
    public Entity entity;
    public List<String> fieldNames;

    public EntityFieldReferences(Entity entity, List<String> fieldNames) {
        this.entity = entity;
        this.fieldNames = fieldNames;
    }
}
