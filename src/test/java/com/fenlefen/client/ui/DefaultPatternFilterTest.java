package com.fenlefen.client.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DefaultPatternFilterTest {

    private static class Probe extends DefaultPatternFilter {
        boolean matches(String text) {
            return wordMatches(text);
        }
    }

    @Test
    public void typedTextMatchesAnywhereInTheLabel() {
        Probe filter = new Probe();
        filter.setPattern("cert");
        assertTrue(filter.matches("My server certificate"));
        assertTrue(filter.matches("Trustedcerts"));
        assertFalse(filter.matches("Private key"));
    }
}
