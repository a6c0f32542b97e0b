package com.fenlefen.common.util;

import com.fenlefen.el.Selector;

/**
 * A text that may hold <code>${...}</code> wildcards.
 */
public class WildcardedString {
    private final Selector<String> selector;

    public WildcardedString(String text) {
        selector = new Selector<String>(text, String.class);
    }

    public boolean containsWildcards() {
        return selector.containsWildcards();
    }
}
