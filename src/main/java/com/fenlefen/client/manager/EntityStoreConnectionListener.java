package com.fenlefen.client.manager;

import com.fenlefen.es.EntityStore;

/**
 * Entity store connection state listener
 *
 */
public interface EntityStoreConnectionListener {

    /**
     * Called when entity store is disconnected
     *
     * @param entityStore entity store that has been disconnected
     */
    public void disconnected(EntityStore entityStore);

    /**
     * Called when an entity store is connected.
     *
     * @param entityStore entity store that has been connected
     */
    public void connected(EntityStore entityStore);

}
