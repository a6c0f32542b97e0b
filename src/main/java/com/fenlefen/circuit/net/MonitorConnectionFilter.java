package com.fenlefen.circuit.net;

import com.fenlefen.circuit.Filter;

/**
 * Waits for the protocol connection of the message to be monitored.
 */
public class MonitorConnectionFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // Only the panel is defined here; this class declares no required or generated properties.
        return Class.forName("com.fenlefen.client.manager.filter.net.MonitorConnectionGUIFilter");
    }
}
