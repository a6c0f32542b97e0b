/*
 * Requires the Body held in the attribute that attributeToUse names, when one is set. It has no
 * default properties, and its panel is loaded reflectively.
 */
package com.fenlefen.circuit.body;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.mime.Body;

/**
 * Makes the body stored in the attribute named by attributeToUse the message body again.
 */
public class RestoreContentBodyFromAttributeFilter extends Filter {
    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        // A single value is read here, not a list, so at most one property is required.
        String attribute = entity.getStringValue("attributeToUse");
        // A null or empty setting adds nothing. A value "saved" requires the attribute saved to
        // hold a Body.
        if (attribute != null && attribute.length() > 0) {
            reqProps.add(new PropDef(attribute, Body.class));
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.body.RestoreContentBodyFromAttributeGUIFilter");
    }
}
