/*
 * Reports a single possible outcome for this filter and names its client panel class.
 */
package com.fenlefen.circuit.util;

import com.fenlefen.circuit.Filter;

/**
 * Always passes.
 */
public class TrueFilter extends Filter {
    @Override
    public int getPossibleOutcomes() {
        // One outcome, where FalseFilter and ExceptionFilter report two.
        return 1;
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.util.TrueGUIFilter");
    }
}
