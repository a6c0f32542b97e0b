package com.fenlefen.circuit.declarative;

import com.fenlefen.circuit.Filter;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityType;

/**
 * Creates filters from their type definitions.
 */
public class FilterFactory {
    /**
     * Creates the filter of a type: its "class" constant names the filter class. The filter is
     * not configured; entity is the entity to create it for, or null.
     */
    public static Filter createFilter(EntityStore es, EntityType type, Entity entity) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Only the first value of the "class" constant is read; any further values are ignored.
        String className = type.getConstantField("class").getValues()[0].getData();
        // The class needs a public no-argument constructor, or newInstance throws.
        return (Filter) Class.forName(className).newInstance();
    }
}
