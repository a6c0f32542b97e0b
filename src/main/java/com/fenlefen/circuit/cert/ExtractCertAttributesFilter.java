/*
 * Combines a fixed output and a configured input: attribute.lookup.list, typed Map, goes in
 * genProps, and the attribute named by the certAttribute setting, typed X509Certificate, goes in
 * reqProps. It also names its panel class.
 */
package com.fenlefen.circuit.cert;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import java.security.cert.X509Certificate;
import java.util.Map;

/**
 * Puts the fields of a certificate into message attributes.
 */
public class ExtractCertAttributesFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // This output has a fixed name that does not depend on the stored settings.
        genProps.add(new PropDef("attribute.lookup.list", Map.class));
    }

    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        String certAttribute = entity.getStringValue("certAttribute");
        // If certAttribute is null or empty, no certificate input is declared.
        if (certAttribute != null && certAttribute.length() > 0) {
            reqProps.add(new PropDef(certAttribute, X509Certificate.class));
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.cert.ExtractCertAttributesGUIFilter");
    }
}
