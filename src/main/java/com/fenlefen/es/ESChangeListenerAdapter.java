package com.fenlefen.es;

/**
 * ESChangeListener that does nothing; subclasses override what they need.
 */
public class ESChangeListenerAdapter implements ESChangeListener {

    public void childAdded(Entity child) {
    }

    public void childDeleted(ESPK parentPK, ESPK childPK) {
    }

    public void childUpdated(Entity child) {
    }

    public void entityDeleted(ESPK pk) {
    }

    public void entityUpdated(Entity entity) {
    }
}
