package com.fenlefen.client.manager.filter.oracleaccessmanager;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;

public class OracleAccessManagerPagesTest {
    @Rule
    public final FilterPageHarness fx = new FilterPageHarness();

    @Test
    public void storesTheCertificateLogin() throws Exception {
        fx.configure("OracleAccessManagerX509Filter", AccessManagerX509GUIFilter.class);
        fx.setText("resName", "/login");
        fx.setText("installDir", "/opt/oam");
        fx.check("createSSOToken", true);
        fx.setText("ssoTokenAttrName", "oam.token");
        assertTrue(fx.messages.toString(), fx.finished());
        assertEquals("/login", fx.entity.getStringValue("resName"));
        assertEquals("/opt/oam", fx.entity.getStringValue("installDir"));
        assertEquals("oam.token", fx.entity.getStringValue("ssoTokenAttrName"));
        // compatibilityMode is never set here, so only its OAM_ prefix is checked.
        assertTrue(fx.entity.getStringValue("compatibilityMode").startsWith("OAM_"));
    }

    @Test
    public void createCheckboxDrivesTheTokenFieldsAndInstallDirIsRequired() throws Exception {
        fx.configure("OracleAccessManagerX509Filter", AccessManagerX509GUIFilter.class);
        fx.check("createSSOToken", false);
        // The createSSOToken checkbox switches the token attribute name field between disabled and
        // enabled.
        assertFalse(fx.attribute("ssoTokenAttrName").getControl().isEnabled());
        fx.check("createSSOToken", true);
        assertTrue(fx.attribute("ssoTokenAttrName").getControl().isEnabled());
        // With the other fields still empty, finish fails with exactly one message.
        assertFalse(fx.finished());
        assertEquals(fx.messages.toString(), 1, fx.messages.size());
    }
}
