package com.fenlefen.circuit.sentinel;

import com.fenlefen.circuit.Filter;

/**
 * Sends a cycle link between two tracked objects to the event monitoring server.
 */
public class SendSentinelCycleLinkFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // Resolved by name; throws ClassNotFoundException when the panel is absent.
        return Class.forName("com.fenlefen.client.manager.filter.axway.sentinel.SendSentinelCycleLinkGUIFilter");
    }
}
