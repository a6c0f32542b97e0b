package com.fenlefen.circuit.log;

import com.fenlefen.circuit.Filter;

/**
 * A log point: writes the filter's log messages at the place it stands in the circuit.
 */
public class LogFilter extends Filter {
    @Override
    public int getPossibleOutcomes() {
        // There is one outcome; a log point does not choose between paths.
        return 1;
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.log.LogGUIFilter");
    }
}
