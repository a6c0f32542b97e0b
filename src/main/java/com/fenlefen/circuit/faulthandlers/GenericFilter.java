package com.fenlefen.circuit.faulthandlers;

import com.fenlefen.circuit.Filter;

/**
 * Sends an error to the client, styled by a stylesheet or produced by a policy or custom content when its response
 * rules are applied.
 */
public class GenericFilter extends Filter {
    @Override
    public int getPossibleOutcomes() {
        // There is one possible outcome, because sending the error is the only path out of this
        // filter.
        return 1;
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.faulthandlers.GenericGUIFilter");
    }
}
