package com.fenlefen.es;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Failure of an entity store operation.
 */
public class EntityStoreException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Filled only by the package constructor; empty otherwise.
     */
    private final Collection<ESPK> offenders = new ArrayList<ESPK>();

    public EntityStoreException(String msg) {
        super(msg);
    }

    public EntityStoreException(String msg, Throwable cause) {
        super(msg, cause);
    }

    EntityStoreException(String msg, Collection<ESPK> offenders) {
        super(msg);
        // Copies the keys, so later changes to the caller's collection do not show here.
        this.offenders.addAll(offenders);
    }

    /**
     * @return the keys of the entities that stopped the operation (those referring to an entity
     *         that was to be deleted); empty, never null
     */
    public Collection<ESPK> getOffenders() {
        // The exception's own list, not a copy.
        return offenders;
    }
}
