package com.fenlefen.circuit.sla;

import com.fenlefen.circuit.Filter;

/**
 * Checks response times, HTTP status codes and communication failures against the requirements held as children,
 * alerting the alert systems of its alertSystem field on a breach.
 */
public class SLAFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // Resolved by name; a renamed panel fails here at run time.
        return Class.forName("com.fenlefen.client.manager.filter.sla.SLAGUIFilter");
    }
}
