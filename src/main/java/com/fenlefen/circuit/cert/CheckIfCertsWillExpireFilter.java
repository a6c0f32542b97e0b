package com.fenlefen.circuit.cert;

import com.fenlefen.circuit.Filter;

/**
 * Fails when a stored certificate expires within the given number of days.
 */
public class CheckIfCertsWillExpireFilter extends Filter {
    /**
     * This class adds no property defs; only the panel class is overridden.
     */
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.cert.CheckIfCertsWillExpireGUIFilter");
    }
}
