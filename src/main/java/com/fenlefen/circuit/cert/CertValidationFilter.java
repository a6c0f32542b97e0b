/*
 * Declares the fixed certificate attribute as X509Certificate in reqProps and names the panel
 * class for its settings.
 */
package com.fenlefen.circuit.cert;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

import java.security.cert.X509Certificate;

/**
 * Checks the certificate of the message.
 */
public class CertValidationFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // This uses the same name and type as the other fixed-certificate filters here, so they
        // all declare one attribute.
        reqProps.add(new PropDef("certificate", X509Certificate.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.cert.CertValidationGUIFilter");
    }
}
