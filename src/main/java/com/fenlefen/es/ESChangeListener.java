package com.fenlefen.es;

/**
 * Told about changes to the entity it is registered for and to that entity's children.
 */
public interface ESChangeListener {
    /** An entity was added under the watched entity. */
    void childAdded(Entity child);

    /** The child with key childPK was removed from the watched entity parentPK. */
    void childDeleted(ESPK parentPK, ESPK childPK);

    /** A child of the watched entity changed. */
    void childUpdated(Entity child);

    /** The watched entity was deleted. */
    void entityDeleted(ESPK pk);

    /** The watched entity changed. */
    void entityUpdated(Entity entity);
}
