/*
 * Declares the properties this filter exchanges with the rest of a circuit. It always produces
 * attribute.lookup.list as a Map. It requires an SSO token attribute only when the entity names
 * one. The manager's config panel is loaded by class name.
 */
package com.fenlefen.circuit.accessmanager;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import java.util.Map;

/**
 * Looks up the attributes of the user an access manager SSO token stands for.
 */
public class AccessManagerAttributesFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        genProps.add(new PropDef("attribute.lookup.list", Map.class));
    }

    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        String ssoTokenAttrName = entity.getStringValue("ssoTokenAttrName");
        // A null or empty ssoTokenAttrName adds no required property. A name such as "ssoToken" is
        // required as a String.
        if (ssoTokenAttrName != null && ssoTokenAttrName.length() > 0) {
            reqProps.add(new PropDef(ssoTokenAttrName, String.class));
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // Throws ClassNotFoundException when the client panel class cannot be loaded, for example
        // where the client classes are absent.
        return Class.forName("com.fenlefen.client.manager.filter.accessmanager.AccessManagerAttributesGUIFilter");
    }
}
