/*
 * Checks that validateIP rejects an address whose last part ends in a letter.
 */
package com.fenlefen.client.manager.filter.ip;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class IpAddressTest {
    @Test
    public void anAddressWithALetterInAPartIsRefused() {
        assertFalse(new IpAddress("192.168.0.1x").validateIP());
    }
}
