/*
 * Requires the message body and produces one Object property for each non-empty attributeName in
 * the entity. The config panel is loaded by class name.
 */
package com.fenlefen.circuit.attribute;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

/**
 * Takes message attributes from the body with XPath expressions.
 */
public class AttributeExtractXPathFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The body requirement is typed Object, so any body representation meets it.
        reqProps.add(new PropDef("content.body", Object.class));
    }

    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        // Null and empty names are skipped. Values "x", null, "y" add x and y as produced
        // properties.
        for (String name : entity.getStringValues("attributeName")) {
            if (name != null && name.length() > 0) {
                genProps.add(new PropDef(name, Object.class));
            }
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.attribute.AttributeExtractXPathGUIFilter");
    }
}
