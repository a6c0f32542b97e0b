package com.fenlefen.circuit.util;

import com.fenlefen.circuit.Filter;

/**
 * Sets the response status of the circuit to pass or fail (field retVal).
 */
public class SetResponseStatusFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // Resolved by name; a missing panel class throws here.
        return Class.forName("com.fenlefen.client.manager.filter.util.SetResponseStatusGUIFilter");
    }
}
