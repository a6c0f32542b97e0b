package com.fenlefen.es;

/**
 * Thrown when a store has no type of the name asked for.
 */
public class UnknownTypeException extends EntityStoreException {
    private static final long serialVersionUID = 1L;

    private final String typeName;

    UnknownTypeException(String typeName) {
        super("Unknown entity type: " + typeName);
        // Kept as given. A null name shows as "null" in the message.
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
