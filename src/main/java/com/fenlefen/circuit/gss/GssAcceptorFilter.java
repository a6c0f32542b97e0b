/*
 * Pairs the Kerberos acceptor filter with its configuration panel class, which is loaded by name,
 * and names the two places a token may be read from.
 */
package com.fenlefen.circuit.gss;

import com.fenlefen.circuit.Filter;

/**
 * Accepts a Kerberos (GSS) token from the client.
 */
public class GssAcceptorFilter extends Filter {
    public enum TokenLocation {
        messageAttribute, messageBody
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.gss.GssAcceptorGUIFilter");
    }
}
