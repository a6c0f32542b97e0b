package com.fenlefen.circuit.wstrust;

import com.fenlefen.circuit.httpclient.HTTPClientFilter;

/**
 * Requests a token from a WS-Trust security token service.
 */
public class STSClientFilter extends HTTPClientFilter {
    /**
     * All request behaviour comes from HTTPClientFilter; this class changes only the configuration
     * panel.
     */
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.wstrust.STSClientGUIFilter");
    }
}
