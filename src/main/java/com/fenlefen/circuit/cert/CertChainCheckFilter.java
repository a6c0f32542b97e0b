/*
 * Reads from stored settings which attribute holds the certificate and declares it in reqProps as
 * X509Certificate. It also names the settings panel class by reflection.
 */
package com.fenlefen.circuit.cert;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import java.security.cert.X509Certificate;

/**
 * Checks that the certificate chains to a trusted issuer.
 */
public class CertChainCheckFilter extends Filter {
    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        String certMessageAttribute = entity.getStringValue("certMessageAttribute");
        // This name is configurable, unlike the fixed certificate name used by several filters
        // here; if it is unset or empty, no certificate attribute is declared.
        if (certMessageAttribute != null && certMessageAttribute.length() > 0) {
            reqProps.add(new PropDef(certMessageAttribute, X509Certificate.class));
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.cert.CertChainCheckGUIFilter");
    }
}
