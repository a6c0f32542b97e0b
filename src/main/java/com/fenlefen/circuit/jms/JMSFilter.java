package com.fenlefen.circuit.jms;

import com.fenlefen.circuit.Filter;

/**
 * Sends the message to a JMS destination, and optionally waits for the response.
 */
public class JMSFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // Found by name at runtime; a missing panel class throws ClassNotFoundException.
        return Class.forName("com.fenlefen.client.manager.filter.jms.JMSGUIFilter");
    }
}
