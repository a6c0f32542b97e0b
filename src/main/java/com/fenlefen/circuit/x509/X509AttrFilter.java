/*
 * Requires the client certificate from an earlier filter and names the settings panel where the
 * checked attribute rules are set.
 */
package com.fenlefen.circuit.x509;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

import java.security.cert.X509Certificate;

/**
 * Checks the attributes of the client certificate against the requirements.
 */
public class X509AttrFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The certificate must already be on the message as an X509Certificate under the name
        // certificate.
        reqProps.add(new PropDef("certificate", X509Certificate.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.x509.X509AttrGUIFilter");
    }
}
