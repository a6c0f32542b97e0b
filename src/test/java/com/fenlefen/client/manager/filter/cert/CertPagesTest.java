package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;

public class CertPagesTest {
    @Rule
    public final FilterPageHarness fx = new FilterPageHarness();

    @Test
    public void extractAttributesStoresItsSource() throws Exception {
        fx.configure("ExtractCertAttributesFilter", ExtractCertAttributesGUIFilter.class);
        fx.setText("certAttribute", "client.cert");
        fx.check("extractDistributionPoints", true);
        assertTrue(fx.messages.toString(), fx.finished());
        assertEquals("client.cert", fx.entity.getStringValue("certAttribute"));
        assertTrue(fx.entity.getBooleanValue("extractDistributionPoints"));
    }

    @Test
    public void crlUpdateChecksTheLocationAndTheSchedule() throws Exception {
        fx.configure("CRLValidationFilter", CRLValidationGUIFilter.class);
        fx.setText("crlLocation", "${");
        assertFalse(fx.finished());
        fx.setText("crlLocation", "http://localhost/ca.crl");
        fx.choose("updateType", "2");
        fx.setText("updateEveryDays", "");
        assertFalse(fx.finished());
        fx.setText("updateEveryDays", "7");
        assertTrue(fx.messages.toString(), fx.finished());
        assertEquals("2", fx.entity.getStringValue("updateType"));
        assertEquals("7", fx.entity.getStringValue("updateEveryDays"));
    }
}
