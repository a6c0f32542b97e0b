package com.fenlefen.client.manager.filter.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CertPagesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FilterPageFixture fx;

    @Before
    public void open() throws Exception {
        fx = new FilterPageFixture(tmp.getRoot());
    }

    @After
    public void close() {
        fx.close();
    }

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
