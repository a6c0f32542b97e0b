/*
 * Declares in genProps, as X509Certificate, the attribute named by the stored attributeName
 * setting. It also names its panel class by reflection.
 */
package com.fenlefen.circuit.cert;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import java.security.cert.X509Certificate;

/**
 * Finds a certificate and puts it into a message attribute.
 */
public class FindCertificateFilter extends Filter {
    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        String attributeName = entity.getStringValue("attributeName");
        // Here the certificate attribute is an output, unlike the checking filters that list a
        // certificate in reqProps; null or empty names add nothing.
        if (attributeName != null && attributeName.length() > 0) {
            genProps.add(new PropDef(attributeName, X509Certificate.class));
        }
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.cert.FindCertificateGUIFilter");
    }
}
