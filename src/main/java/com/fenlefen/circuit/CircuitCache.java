package com.fenlefen.circuit;

import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;

/**
 * Builds the filters of circuits and the containers that hold them.
 */
public class CircuitCache {
    /**
     * Creates the filter an entity describes: its type's "class" constant names the filter class.
     * The filter is configured later, through its container's configureFilter.
     */
    public Filter createFilter(ConfigContext ctx, Entity filterEntity) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Only the first value of the type's "class" constant is used. The class needs a
        // no-argument constructor it can reach.
        String className = filterEntity.getType().getConstantField("class").getValues()[0].getData();
        return (Filter) Class.forName(className).newInstance();
    }

    /**
     * Creates the container of a filter of the circuit with key circuitPK.
     */
    public FilterContainerImpl create(Filter f, ESPK circuitPK) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return forClass(FilterContainerImpl.class, f, circuitPK);
    }

    /**
     * Subclasses can override this to make containers of another FilterContainerImpl class.
     */
    protected FilterContainerImpl forClass(Class<?> containerClass, Filter f, ESPK circuitPK) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return FilterContainerImpl.createFilterContainer(containerClass, f, circuitPK);
    }
}
