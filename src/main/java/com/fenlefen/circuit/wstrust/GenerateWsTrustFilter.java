/*
 * Names the settings panel for the WS-Trust message filter and holds the choices its configuration
 * offers: which message to build, what a request carries, and what is overwritten.
 */
package com.fenlefen.circuit.wstrust;

import com.fenlefen.circuit.Filter;

/**
 * Creates a WS-Trust request or response message.
 */
public class GenerateWsTrustFilter extends Filter {
    public enum MessageType {
        requestSecurityToken, requestSecurityTokenResponse, requestSecurityTokenResponseCollection
    }

    public enum WsTrustRequestContentType {
        binaryExchange, entropy
    }

    public enum Overwrite {
        overwriteMethod, overwriteEnvelope
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.wstrust.GenerateWsTrustGUIFilter");
    }
}
