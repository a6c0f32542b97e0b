package com.fenlefen.circuit.httpclient;

/**
 * Asks an XACML policy decision point whether the request is permitted.
 */
public class XACMLPEPFilter extends HTTPClientFilter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // Routing mode and circuits come from HTTPClientFilter; this class adds only its panel.
        return Class.forName("com.fenlefen.client.manager.filter.httpclient.XACMLPEPGUIFilter");
    }
}
