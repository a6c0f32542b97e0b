/*
 * Defines the option sets used to choose the signing key and names the client panel class that
 * configures the filter.
 */
package com.fenlefen.circuit.sig;

import com.fenlefen.circuit.Filter;

/**
 * Signs parts of an XML message.
 */
public class GenerateSignatureFilter extends Filter {
    public enum KeyType {
        none, symmetric, asymmetric
    }

    public enum SigningKeyType {
        certificateInStore, keyInMessageAttribute
    }

    public enum SymmetricKeyType {
        generated, keyInMessageAttribute
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // The class is resolved by name at call time, and ClassNotFoundException is thrown when it
        // is not on the classpath.
        return Class.forName("com.fenlefen.client.manager.filter.sig.GenerateSignatureGUIFilter");
    }
}
