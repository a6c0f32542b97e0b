package com.fenlefen.circuit;

import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import java.io.Serializable;

/**
 * Holds one filter of a circuit. Subclasses learn through filterAttached when the filter has been
 * configured from its entity.
 */
@SuppressWarnings("serial")
public class FilterContainerImpl implements Serializable {
    /**
     * The filter is not serialized, so a deserialized container holds no filter.
     */
    private transient Filter filter;
    protected ESPK circuitPK;

    public Filter getFilter() {
        return filter;
    }

    /**
     * Configures the held filter from the entity, then tells the container.
     */
    public void configureFilter(ConfigContext ctx, Entity e) throws EntityStoreException {
        // The filter is configured first, so filterAttached sees its new configuration.
        filter.configure(ctx, e);
        filterAttached(ctx, e);
    }

    /**
     * Called once the filter has been configured from e.
     */
    public void filterAttached(ConfigContext ctx, Entity e) throws EntityStoreException {
    }

    /**
     * Creates a container of the given class (it needs a no-argument constructor) holding the
     * filter of the circuit with key circuitPK.
     */
    public static FilterContainerImpl createFilterContainer(Class<?> containerClass, Filter filter, ESPK circuitPK)
        throws InstantiationException, IllegalAccessException
    {
        // The class must be FilterContainerImpl or a subclass with a reachable no-argument
        // constructor, otherwise this throws.
        FilterContainerImpl container = (FilterContainerImpl) containerClass.newInstance();
        container.filter = filter;
        container.circuitPK = circuitPK;
        return container;
    }
}
