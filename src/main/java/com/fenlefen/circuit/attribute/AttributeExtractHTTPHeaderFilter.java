/*
 * Produces one Object-typed property for each name listed in the entity's attributeName values.
 * The config panel class is resolved by name.
 */
package com.fenlefen.circuit.attribute;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

/**
 * Takes a message attribute from an HTTP header or query parameter.
 */
public class AttributeExtractHTTPHeaderFilter extends Filter {
    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        // Every value is tried in turn. For example, values "a", "", "b" add the produced
        // properties a and b, and the empty one is skipped.
        for (String name : entity.getStringValues("attributeName")) {
            if (name != null && name.length() > 0) {
                genProps.add(new PropDef(name, Object.class));
            }
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.attribute.AttributeExtractHTTPHeaderGUIFilter");
    }
}
