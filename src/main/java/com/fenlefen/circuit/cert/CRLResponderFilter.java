package com.fenlefen.circuit.cert;

import com.fenlefen.circuit.Filter;

/**
 * Answers CRL requests with a CRL fetched from its location.
 */
public class CRLResponderFilter extends Filter {
    /**
     * Only the panel lookup is overridden; this class adds no property defs.
     */
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.cert.CRLResponderGUIFilter");
    }
}
