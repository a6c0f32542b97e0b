/*
 * Configures the role-based filter page, enters a comma-separated role list, and checks that it is
 * stored as separate values in their original order.
 */
package com.fenlefen.client.manager.filter.rbac;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;

public class RbacGUIFilterPageTest {
    @Rule
    public final FilterPageHarness fx = new FilterPageHarness();

    @Test
    public void storesTheRequiredRoles() throws Exception {
        fx.configure("RbacFilter", RbacGUIFilter.class);
        fx.setText("requiredRoles", "admin,auditor");
        assertTrue(fx.messages.toString(), fx.finished());
        // The text "admin,auditor" is expected to become two values, compared as lists so that
        // order counts.
        assertEquals(java.util.Arrays.asList("admin", "auditor"), java.util.Arrays.asList(fx.entity.getStringValues("requiredRoles").toArray()));
    }
}
