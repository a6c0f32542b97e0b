/*
 * Names the settings panel for the WS-Trust response filter and lists the two forms a requested
 * proof token can take.
 */
package com.fenlefen.circuit.wstrust;

import com.fenlefen.circuit.Filter;

/**
 * Processes a WS-Trust response message.
 */
public class ConsumeWsTrustFilter extends Filter {
    public enum RequestedProofTokenType {
        computedKey, encryptedKey
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.wstrust.ConsumeWsTrustGUIFilter");
    }
}
