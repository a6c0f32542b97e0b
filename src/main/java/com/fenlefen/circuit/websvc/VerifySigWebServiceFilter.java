/*
 * Ties the signature verification filter to its settings panel, loaded by class name; a missing
 * class surfaces as ClassNotFoundException.
 */
package com.fenlefen.circuit.websvc;

/**
 * Signature verification web service.
 */
public class VerifySigWebServiceFilter extends WebServiceFilter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.websvc.VerifySigWebServiceGUIFilter");
    }
}
