/*
 * Declares the source attribute as a required String. A destination is declared as a generated
 * String only when destAttributeOverride is set. It also names the client panel class.
 */
package com.fenlefen.circuit.util;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

/**
 * Replaces what matches matchRegEx in the sourceAttribute attribute, writing the result back or to
 * destAttribute.
 */
public class StringReplaceFilter extends Filter {
    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        String source = entity.getStringValue("sourceAttribute");
        if (source != null && source.length() > 0) {
            // A null or empty sourceAttribute adds no requirement.
            reqProps.add(new PropDef(source, String.class));
        }
        // When destAttributeOverride is false, the result goes back into the source attribute, so
        // no new attribute is declared.
        if (entity.getBooleanValue("destAttributeOverride")) {
            String attribute = entity.getStringValue("destAttribute");
            if (attribute != null && attribute.length() > 0) {
                genProps.add(new PropDef(attribute, String.class));
            }
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.util.StringReplaceGUIFilter");
    }
}
