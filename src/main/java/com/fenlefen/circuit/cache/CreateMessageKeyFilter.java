/*
 * Reads two stored name lists: outputAttributeName entries go to genProps and uniqueAttributeName
 * entries go to reqProps, each typed Object. It also names its settings panel class by reflection.
 */
package com.fenlefen.circuit.cache;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

/**
 * Creates a key from message attributes, for use with a cache.
 */
public class CreateMessageKeyFilter extends Filter {
    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        // Only non-empty output names are added, so with none configured this loop leaves genProps
        // unchanged.
        for (String name : entity.getStringValues("outputAttributeName")) {
            if (name != null && name.length() > 0) {
                genProps.add(new PropDef(name, Object.class));
            }
        }
        // The names the key is built from are declared in reqProps, and empty ones are dropped.
        for (String name : entity.getStringValues("uniqueAttributeName")) {
            if (name != null && name.length() > 0) {
                reqProps.add(new PropDef(name, Object.class));
            }
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.cache.CreateMessageKeyGUIFilter");
    }
}
