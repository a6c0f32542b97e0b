/*
 * Takes the client X509 certificate and yields the subject id as a String; if the entity enables
 * token creation, it also declares a generated SSO token attribute whose name comes from the
 * configuration.
 */
package com.fenlefen.circuit.oracleaccessmanager;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import java.security.cert.X509Certificate;

/**
 * Authenticates the client certificate against an Oracle access manager.
 */
public class AccessManagerX509Filter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        reqProps.add(new PropDef("certificate", X509Certificate.class));
        genProps.add(new PropDef("authentication.subject.id", String.class));
    }

    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        String ssoTokenAttrName = entity.getStringValue("ssoTokenAttrName");
        // Both conditions must hold: with createSSOToken false the name is ignored, and with it
        // true a null or empty name still adds nothing.
        if (entity.getBooleanValue("createSSOToken") && ssoTokenAttrName != null && ssoTokenAttrName.length() > 0) {
            genProps.add(new PropDef(ssoTokenAttrName, String.class));
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.oracleaccessmanager.AccessManagerX509GUIFilter");
    }
}
