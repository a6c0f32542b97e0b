package com.fenlefen.circuit.util;

import com.fenlefen.circuit.Filter;

/**
 * Passes when the selector expression of its expression field evaluates to true.
 */
public class SelectorFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // Resolved by name at run time; a missing class throws ClassNotFoundException.
        return Class.forName("com.fenlefen.client.manager.filter.util.SelectorFilter");
    }
}
