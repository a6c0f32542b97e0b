/*
 * Ties the security token service filter to its settings panel, which is loaded by class name.
 */
package com.fenlefen.circuit.websvc;

/**
 * Security token service web service.
 */
public class StsWebServiceFilter extends WebServiceFilter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.websvc.StsWebServiceGUIFilter");
    }
}
