package com.fenlefen.es.util;

import com.fenlefen.es.ESPK;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Where an entity refers to something: its key and, per field, the positions of the values.
 */
public class EntityFieldIndex {
    public ESPK pk;
    /**
     * Insertion-ordered, so fields come out in the order their first matching position was
     * recorded.
     */
    public Map<String, List<Integer>> fieldNameToIndexes = new LinkedHashMap<String, List<Integer>>();

    EntityFieldIndex(ESPK pk) {
        this.pk = pk;
    }
}
