package com.fenlefen.client.manager.filter.cert.ocsp;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;

public class OCSPFilterPageTest {
    @Rule
    public final FilterPageHarness fx = new FilterPageHarness();

    @Test
    public void storesTheResponderAndValidity() throws Exception {
        fx.configure("OCSPFilter", OCSPGUIFilter.class);
        fx.setText("specifiedURL", "http://localhost:2560/ocsp");
        fx.choose("validUntilExpiration", "0");
        fx.setText("validUntil", "12");
        assertTrue(fx.messages.toString(), fx.finished());
        assertEquals("direct", fx.entity.getStringValue("routingMode"));
        assertEquals("http://localhost:2560/ocsp", fx.entity.getStringValue("specifiedURL"));
        assertEquals("0", fx.entity.getStringValue("validUntilExpiration"));
        assertEquals("12", fx.entity.getStringValue("validUntil"));
    }

    @Test
    public void aLimitedValidityNeedsItsLength() throws Exception {
        fx.configure("OCSPFilter", OCSPGUIFilter.class);
        fx.choose("validUntilExpiration", "0");
        assertTrue(fx.attribute("validUntil").getControl().isEnabled());
        assertFalse(fx.finished());
        assertTrue(fx.messages.toString(), fx.messages.get(0).contains("how long the response is valid"));
        fx.choose("validUntilExpiration", "1");
        assertFalse(fx.attribute("validUntil").getControl().isEnabled());
    }
}
