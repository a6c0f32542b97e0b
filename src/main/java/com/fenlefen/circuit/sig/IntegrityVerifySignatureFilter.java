/*
 * Defines the signature confirmation choices and names the client panel class that configures the
 * filter.
 */
package com.fenlefen.circuit.sig;

import com.fenlefen.circuit.Filter;

/**
 * Verifies the XML signature of a message.
 */
public class IntegrityVerifySignatureFilter extends Filter {
    public enum SignatureConfirmationType {
        none, initiator, responder
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // The class is resolved by name, so an absent class fails only when this is called.
        return Class.forName("com.fenlefen.client.manager.filter.sig.IntegrityVerifySignatureGUIFilter");
    }
}
