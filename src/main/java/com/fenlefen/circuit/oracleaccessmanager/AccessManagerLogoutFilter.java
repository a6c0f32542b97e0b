/*
 * Reads the ssoTokenAttrName setting from the entity and, when it is present, requires a String
 * property of that name; the configuration panel is loaded by name.
 */
package com.fenlefen.circuit.oracleaccessmanager;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

/**
 * Ends the Oracle access manager session of an SSO token.
 */
public class AccessManagerLogoutFilter extends Filter {
    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        String ssoTokenAttrName = entity.getStringValue("ssoTokenAttrName");
        // Null and zero-length names are skipped; a setting such as "oam.token" adds one String
        // entry under exactly that key.
        if (ssoTokenAttrName != null && ssoTokenAttrName.length() > 0) {
            reqProps.add(new PropDef(ssoTokenAttrName, String.class));
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.oracleaccessmanager.AccessManagerLogoutGUIFilter");
    }
}
