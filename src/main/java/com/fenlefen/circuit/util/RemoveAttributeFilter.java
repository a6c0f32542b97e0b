/*
 * Declares the attribute named by the entity's fieldName field as consumed, and names the client
 * panel class.
 */
package com.fenlefen.circuit.util;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

/**
 * Removes the message attribute its fieldName field names.
 */
public class RemoveAttributeFilter extends Filter {
    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        String attribute = entity.getStringValue("fieldName");
        if (attribute != null && attribute.length() > 0) {
            // The name is declared as consumed rather than required. A null or empty fieldName
            // declares nothing.
            consProps.add(new PropDef(attribute, Object.class));
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.util.RemoveAttributeGUIFilter");
    }
}
