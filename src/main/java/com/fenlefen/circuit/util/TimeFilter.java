package com.fenlefen.circuit.util;

import com.fenlefen.circuit.Filter;

/**
 * Passes when the message arrives within the time of day or the cron expression it is configured with.
 */
public class TimeFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // Resolved by name; a missing panel class throws here.
        return Class.forName("com.fenlefen.client.manager.filter.util.TimeGUIFilter");
    }
}
