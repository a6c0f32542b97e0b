/*
 * Declares in genProps, typed java.security.Key, the attribute named by the stored keyAttribute
 * setting. It also names its panel class by reflection.
 */
package com.fenlefen.circuit.crypt;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import java.security.Key;

/**
 * Generates a key and puts it into a message attribute.
 */
public class GenerateKeyFilter extends Filter {
    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        String keyAttribute = entity.getStringValue("keyAttribute");
        // No default name is used, so a null or empty keyAttribute leaves genProps without a key
        // entry.
        if (keyAttribute != null && keyAttribute.length() > 0) {
            genProps.add(new PropDef(keyAttribute, Key.class));
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.crypt.GenerateKeyGUIFilter");
    }
}
