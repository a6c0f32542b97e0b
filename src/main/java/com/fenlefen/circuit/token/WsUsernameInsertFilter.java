package com.fenlefen.circuit.token;

import com.fenlefen.circuit.Filter;

/**
 * Inserts a WS-Security username token into the message.
 */
public class WsUsernameInsertFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // Resolved by name; a missing panel class throws here.
        return Class.forName("com.fenlefen.client.manager.filter.token.WsUsernameInsertGUIFilter");
    }
}
