package com.fenlefen.circuit.faulthandlers;

import com.fenlefen.circuit.Filter;

/**
 * Sends a JSON error to the client, showing what its show* fields select.
 */
public class JsonFilter extends Filter {
    @Override
    public int getPossibleOutcomes() {
        // There is a single outcome, as for the other fault handlers that send an error.
        return 1;
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.faulthandlers.JsonGUIFilter");
    }
}
