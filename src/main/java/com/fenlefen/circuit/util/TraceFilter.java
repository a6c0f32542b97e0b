package com.fenlefen.circuit.util;

import com.fenlefen.circuit.Filter;

/**
 * Writes the message and its attributes to the trace at the level of its traceLevel field.
 */
public class TraceFilter extends Filter {
    @Override
    public int getPossibleOutcomes() {
        // One outcome, the same count TrueFilter and PauseFilter report.
        return 1;
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.util.TraceGUIFilter");
    }
}
