/*
 * Names the client panel class that configures the timestamp filter, resolved by name at call
 * time.
 */
package com.fenlefen.circuit.timestamp;

import com.fenlefen.circuit.Filter;

/**
 * Inserts a WS-Security timestamp into the message.
 */
public class InsertTimestampFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // ClassNotFoundException reaches the caller when the class is absent.
        return Class.forName("com.fenlefen.client.manager.filter.timestamp.InsertTimestampGUIFilter");
    }
}
