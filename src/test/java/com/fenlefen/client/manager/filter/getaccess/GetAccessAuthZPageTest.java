/*
 * Checks that the authorization page stores its PDP resource and trust id attribute name unchanged
 * after finishing.
 */
package com.fenlefen.client.manager.filter.getaccess;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;

public class GetAccessAuthZPageTest {
    @Rule
    public final FilterPageHarness fx = new FilterPageHarness();

    @Test
    public void storesThePdpRequest() throws Exception {
        fx.configure("GetAccessAuthZFilter", GetAccessAuthZGUIFilter.class);
        fx.setText("pdpResource", "/accounts");
        fx.setText("wsTrustIdAttributeName", "ga.id");
        // The message list is the failure text, so a refused finish shows the reason.
        assertTrue(fx.messages.toString(), fx.finished());
        assertEquals("/accounts", fx.entity.getStringValue("pdpResource"));
        assertEquals("ga.id", fx.entity.getStringValue("wsTrustIdAttributeName"));
    }
}
