package com.fenlefen.circuit.gss;

import com.fenlefen.circuit.Filter;

/**
 * Creates a Kerberos (GSS) token to send to a service.
 */
public class GssInitiatorFilter extends Filter {
    public enum GssStandard {
        /**
         * Which standard the created token follows; SPNEGO comes in two variants, over HTTP and
         * through WS-Trust.
         */
        KerberosTokenProfile, SPNEGOOverHTTP, WsTrustForSPNEGO
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.gss.GssInitiatorGUIFilter");
    }
}
