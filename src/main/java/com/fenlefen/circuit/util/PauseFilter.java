package com.fenlefen.circuit.util;

import com.fenlefen.circuit.Filter;

/**
 * Waits for the number of milliseconds in its pause field, then passes.
 */
public class PauseFilter extends Filter {
    @Override
    public int getPossibleOutcomes() {
        // One outcome, the same count TrueFilter and TraceFilter report.
        return 1;
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.util.PauseGUIFilter");
    }
}
