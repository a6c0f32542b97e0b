/*
 * A mutable list of entity keys, filled from an array, with one shared read-only empty instance.
 */
package com.fenlefen.es.util;

import com.fenlefen.es.ESPK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * A list of keys.
 */
public class ESPKCollection extends ArrayList<ESPK> {
    private static final long serialVersionUID = 1L;

    /**
     * Wrapped unmodifiable so code sharing this constant cannot add keys to it.
     */
    public static final Collection<ESPK> EMPTY_ESPK_COLLECTION = Collections.unmodifiableList(new ESPKCollection(new ESPK[0]));

    public ESPKCollection(ESPK[] pks) {
        super(Arrays.asList(pks));
    }
}
