package com.fenlefen.client.manager.filter.saml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.MVFieldTableAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.Value;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

public class SamlPagesTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    private FenlefenPage page;

    @Before
    public void open() throws Exception {
        List<FenlefenPage> pages = h.configure("SamlAuthZExtractFilter", SamlAuthZExtractGUIFilter.class);
        page = pages.get(0);
        ((TextAttribute) page.getAttribute("resource")).setText("urn:orders");
    }

    @Test
    public void resourceAndTrustedIssuerEnteredOnThePageAreStored() throws Exception {
        ScreenAttributeHolder saml = (ScreenAttributeHolder) page.getAttribute("SamlAuthZExtractFilter");
        MVFieldTableAttribute issuers = (MVFieldTableAttribute) saml.getAttribute("trustedIssuers");
        issuers.getCurrent().addValue(new Value("CN=Issuer, O=Test"));
        Entity stored = h.finish();
        assertNotNull(h.messages.toString(), stored);
        assertEquals("urn:orders", stored.getStringValue("resource"));
        assertArrayEquals(new String[] { "CN=Issuer, O=Test" }, stored.getStringValues("trustedIssuers").toArray());
    }

    @Test
    public void noTrustedIssuerIsRefused() throws Exception {
        assertNull(h.finish());
        assertTrue(h.messages.toString(), h.messages.toString().contains("Trusted issuers"));
    }
}
