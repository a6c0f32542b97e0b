package com.fenlefen.client.circuit.model;

import com.fenlefen.es.Entity;

/**
 * Abstract representation of an entity backed GUI.
 */
public abstract class ESObject {
    protected Entity entity;

    /**
     * init runs before subclass field initializers and constructor bodies, so it may rely only on
     * entity.
     */
    protected ESObject(Entity e) {
        entity = e;
        init();
    }

    public Entity getEntity() {
        return entity;
    }

    protected abstract void init();

}
