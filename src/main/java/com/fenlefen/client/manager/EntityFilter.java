/*
 * Declares one boolean check on an entity that may throw EntityStoreException.
 */
package com.fenlefen.client.manager;

import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

public interface EntityFilter {

    public boolean addEntity(Entity e) throws EntityStoreException;

}
