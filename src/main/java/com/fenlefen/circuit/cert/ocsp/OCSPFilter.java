package com.fenlefen.circuit.cert.ocsp;

import com.fenlefen.circuit.httpclient.HTTPClientFilter;

/**
 * Checks the status of a certificate with an OCSP responder.
 */
public class OCSPFilter extends HTTPClientFilter {
    /**
     * Everything but the panel class comes from HTTPClientFilter.
     */
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.cert.ocsp.OCSPGUIFilter");
    }
}
