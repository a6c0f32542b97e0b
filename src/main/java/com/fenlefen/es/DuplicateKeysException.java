package com.fenlefen.es;

/**
 * Thrown when an entity would get the same key values as a sibling of its type.
 */
public class DuplicateKeysException extends EntityStoreException {
    private static final long serialVersionUID = 1L;

    private final Entity conflicting;
    private final ESPK existing;

    DuplicateKeysException(Entity conflicting, ESPK existing) {
        super("An entity of type " + conflicting.getType().getName() + " with key " + conflicting.getKeyDescription() + " already exists");
        this.conflicting = conflicting;
        this.existing = existing;
    }

    /**
     * @return the entity being added whose key clashes (the caller's own object, so it may be
     *         renamed and added again)
     */
    public Entity getConflictingEntity() {
        return conflicting;
    }

    /**
     * @return the key of the sibling that already holds those key values
     */
    public ESPK getExistingEntityESPK() {
        return existing;
    }
}
