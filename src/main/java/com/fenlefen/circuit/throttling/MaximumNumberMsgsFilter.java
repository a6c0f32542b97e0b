package com.fenlefen.circuit.throttling;

import com.fenlefen.circuit.Filter;

/**
 * Fails when more messages than allowed arrive in the configured period, counted per key in the cache of
 * cacheToUse.
 */
public class MaximumNumberMsgsFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // Resolved by name; a missing panel class throws ClassNotFoundException.
        return Class.forName("com.fenlefen.client.manager.filter.throttling.MaximumNumberMsgsGUIFilter");
    }
}
