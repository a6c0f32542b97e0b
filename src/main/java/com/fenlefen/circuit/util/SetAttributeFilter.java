/*
 * Declares the attribute named by the entity's messageAttribute field as generated, typed as
 * String, and names the client panel class.
 */
package com.fenlefen.circuit.util;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

/**
 * Sets the message attribute its messageAttribute field names to the value of attributeValue.
 */
public class SetAttributeFilter extends Filter {
    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        String attribute = entity.getStringValue("messageAttribute");
        if (attribute != null && attribute.length() > 0) {
            // Declared as String whatever attributeValue holds. A null or empty name declares
            // nothing.
            genProps.add(new PropDef(attribute, String.class));
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.util.SetAttributeGUIFilter");
    }
}
