package com.fenlefen.circuit.alert;

import com.fenlefen.circuit.Filter;

/**
 * Raises an alert to the configured destinations.
 */
public class AlertFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // Resolved by name; throws ClassNotFoundException when absent.
        return Class.forName("com.fenlefen.client.manager.filter.alert.AlertGUIFilter");
    }
}
