package com.fenlefen.circuit.websvc;

/**
 * Signature generation web service: signs the body with the certificate of its signingCert field.
 */
public class SignWebServiceFilter extends WebServiceFilter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // Resolved by name; a missing panel class throws ClassNotFoundException.
        return Class.forName("com.fenlefen.client.manager.filter.websvc.SignWebServiceGUIFilter");
    }
}
