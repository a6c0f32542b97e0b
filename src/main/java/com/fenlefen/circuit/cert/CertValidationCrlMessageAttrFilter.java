/*
 * Declares two fixed inputs in reqProps, certificate as X509Certificate and crl as X509CRL, and
 * names its panel class.
 */
package com.fenlefen.circuit.cert;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;

/**
 * Checks the certificate against the CRL held in a message attribute.
 */
public class CertValidationCrlMessageAttrFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        reqProps.add(new PropDef("certificate", X509Certificate.class));
        // The CRL input has its own fixed name, crl, and is declared beside the certificate with
        // the X509CRL type.
        reqProps.add(new PropDef("crl", X509CRL.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.cert.CertValidationCrlMessageAttrGUIFilter");
    }
}
