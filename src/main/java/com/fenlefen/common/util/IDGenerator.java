package com.fenlefen.common.util;

import java.util.UUID;

/**
 * Unique identifiers.
 */
public class IDGenerator {
    private IDGenerator() {
    }

    public static String getSingleID() {
        return UUID.randomUUID().toString();
    }
}
