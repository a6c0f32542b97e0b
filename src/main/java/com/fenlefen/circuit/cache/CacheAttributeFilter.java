/*
 * Turns the stored keyAttributeName and attributeName lists into reqProps entries typed Object,
 * one for each non-empty name. It also names its settings panel class by reflection.
 */
package com.fenlefen.circuit.cache;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

/**
 * Puts the value of a message attribute into a cache under the key in another attribute.
 */
public class CacheAttributeFilter extends Filter {
    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        // Each listed key name is checked on its own, and null or empty entries are skipped rather
        // than added.
        for (String name : entity.getStringValues("keyAttributeName")) {
            if (name != null && name.length() > 0) {
                reqProps.add(new PropDef(name, Object.class));
            }
        }
        // Value names go into the same reqProps as the keys, so both sets are declared alike.
        for (String name : entity.getStringValues("attributeName")) {
            if (name != null && name.length() > 0) {
                reqProps.add(new PropDef(name, Object.class));
            }
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.cache.CacheAttributeGUIFilter");
    }
}
