package com.fenlefen.circuit.sentinel;

import com.fenlefen.circuit.Filter;

/**
 * Sends an event about a tracked object to the event monitoring server.
 */
public class SendSentinelEventFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // Resolved by name, so the panel need not be compiled in.
        return Class.forName("com.fenlefen.client.manager.filter.axway.sentinel.SendSentinelEventGUIFilter");
    }
}
