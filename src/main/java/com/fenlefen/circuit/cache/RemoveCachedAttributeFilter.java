/*
 * Declares each non-empty stored keyAttributeName in reqProps as Object and names its settings
 * panel class; nothing is added to genProps.
 */
package com.fenlefen.circuit.cache;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

/**
 * Removes the entry of a key from a cache.
 */
public class RemoveCachedAttributeFilter extends Filter {
    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        // Several key names may be stored, and each null or empty one is skipped.
        for (String name : entity.getStringValues("keyAttributeName")) {
            if (name != null && name.length() > 0) {
                reqProps.add(new PropDef(name, Object.class));
            }
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.cache.RemoveCachedAttributeGUIFilter");
    }
}
