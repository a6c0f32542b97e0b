/*
 * Reports two possible outcomes for this filter and names its client panel class.
 */
package com.fenlefen.circuit.util;

import com.fenlefen.circuit.Filter;

/**
 * Always fails.
 */
public class FalseFilter extends Filter {
    @Override
    public int getPossibleOutcomes() {
        // Two outcomes, against one for TrueFilter.
        return 2;
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.util.FalseGUIFilter");
    }
}
