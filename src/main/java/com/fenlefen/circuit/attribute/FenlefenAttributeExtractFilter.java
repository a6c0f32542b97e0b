/*
 * Always produces attribute.lookup.list as a String. Each non-empty userIdentityAttribName from
 * the entity becomes a required property. The panel is loaded by name.
 */
package com.fenlefen.circuit.attribute;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

/**
 * Retrieves user attributes from the local user store.
 */
public class FenlefenAttributeExtractFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        genProps.add(new PropDef("attribute.lookup.list", String.class));
    }

    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        // For example, values "cn" and "mail" require both, while a null or "" value is ignored.
        for (String name : entity.getStringValues("userIdentityAttribName")) {
            if (name != null && name.length() > 0) {
                reqProps.add(new PropDef(name, Object.class));
            }
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.attribute.FenlefenAttributeExtractGUIFilter");
    }
}
