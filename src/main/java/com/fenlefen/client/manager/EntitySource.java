package com.fenlefen.client.manager;

import com.fenlefen.es.ESChangeListener;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import java.util.List;

/**
 * Provides a consistent view of a group of entities.
 *
 */
public interface EntitySource {

    /**
     * Gets the Entities in the Entity group.
     *
     * @return the Entities in the Entity group.
     */
    public List<Entity> getEntities();

    /**
     * Deregisters change listener
     *
     * @param listener the change listener to deregister.
     * @throws EntityStoreException an Entity Store exception occurred.
     */
    public void deregisterChangeListener(ESChangeListener listener) throws EntityStoreException;

    /**
     * Registers change listener. Data views register change listeners which should be
     * signalled when the group is changed.
     *
     * @param listener the change listener to register.
     * @throws EntityStoreException an Entity Store exception occurred.
     */
    public void registerChangeListener(ESChangeListener listener) throws EntityStoreException;

    /**
     * Returns the PK of the parent of the entities controlled by this source.
     * @return the parent PK
     */
    public ESPK getParentKey();
}
