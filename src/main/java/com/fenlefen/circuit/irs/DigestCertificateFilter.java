/*
 * Declares the certificate the filter reads and the digest string it writes, and names its
 * configuration panel class.
 */
package com.fenlefen.circuit.irs;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

import java.security.cert.X509Certificate;

/**
 * Computes the digest of the certificate.
 */
public class DigestCertificateFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The input under the name certificate is typed X509Certificate, and the digest output
        // under certificate.digest is typed String.
        reqProps.add(new PropDef("certificate", X509Certificate.class));
        genProps.add(new PropDef("certificate.digest", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.irs.DigestCertificateGUIFilter");
    }
}
