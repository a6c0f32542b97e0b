/*
 * Configures the authorization filter page, fills in resource and action, and checks that
 * finishing succeeds and stores both, plus a userAttribute that the test leaves untouched.
 */
package com.fenlefen.client.manager.filter.passport;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;

public class PassPortAuthZPageTest {
    @Rule
    public final FilterPageHarness fx = new FilterPageHarness();

    @Test
    public void storesTheAuthorizationRequest() throws Exception {
        fx.configure("PassPortAuthZFilter", PassPortAuthZGUIFilter.class);
        fx.setText("resource", "/payroll");
        fx.setText("action", "GET");
        // finished reports success as a boolean, and the messages give the reason when it is
        // false.
        assertTrue(fx.messages.toString(), fx.finished());
        assertEquals("/payroll", fx.entity.getStringValue("resource"));
        assertEquals("GET", fx.entity.getStringValue("action"));
        // Never set here, so this asserts the value the page starts with.
        assertEquals("authentication.subject.id", fx.entity.getStringValue("userAttribute"));
    }
}
