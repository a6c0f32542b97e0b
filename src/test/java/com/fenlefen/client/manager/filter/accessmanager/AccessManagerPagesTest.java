/*
 * Configures Access Manager filters through their pages and presses Finish. An authorization
 * request is stored field by field, and an empty verb is refused with one message box. The X.509
 * filter's token attribute field is enabled only while its create checkbox is on.
 */
package com.fenlefen.client.manager.filter.accessmanager;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;

public class AccessManagerPagesTest {
    @Rule
    public final FilterPageHarness fx = new FilterPageHarness();

    @Test
    public void storesTheAuthorizationRequest() throws Exception {
        fx.configure("AccessManagerAuthZFilter", AccessManagerAuthZGUIFilter.class);
        fx.setText("serviceName", "svc");
        fx.setText("resource", "/r");
        fx.setText("verb", "POST");
        // The message texts serve as the failure message, showing why the pages refused.
        assertTrue(fx.messages.toString(), fx.finished());
        assertEquals("svc", fx.entity.getStringValue("serviceName"));
        assertEquals("/r", fx.entity.getStringValue("resource"));
        assertEquals("POST", fx.entity.getStringValue("verb"));
    }

    @Test
    public void refusesAnEmptyVerb() throws Exception {
        fx.configure("AccessManagerAuthZFilter", AccessManagerAuthZGUIFilter.class);
        fx.setText("verb", "");
        assertFalse(fx.finished());
        // The refusal is reported by exactly one box.
        assertEquals(fx.messages.toString(), 1, fx.messages.size());
    }

    @Test
    public void ssoTokenFieldsFollowTheCreateCheckbox() throws Exception {
        fx.configure("SunAccessManagerX509AuthNFilter", SunAccessManagerX509AuthNGUIFilter.class);
        // check fires a Selection event after setting the state, so the page reacts as it would to
        // a click.
        fx.check("createSSOToken", false);
        assertFalse(fx.attribute("ssoTokenAttrName").getControl().isEnabled());
        fx.check("createSSOToken", true);
        assertTrue(fx.attribute("ssoTokenAttrName").getControl().isEnabled());
        fx.setText("orgName", "o=example");
        fx.setText("ssoTokenAttrName", "am.token");
        assertTrue(fx.messages.toString(), fx.finished());
        assertTrue(fx.entity.getBooleanValue("createSSOToken"));
        assertEquals("am.token", fx.entity.getStringValue("ssoTokenAttrName"));
    }
}
