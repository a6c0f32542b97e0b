package com.fenlefen.client.manager.filter.saml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.MVFieldTableAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.ScreenAttributeHolder;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.Value;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * Covers the SAML authorization-extract page and the PDP page's holder-of-key choice.
 */
public class SamlPagesTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    private FenlefenPage page;

    /**
     * Each test starts on the first page of a new SamlAuthZExtractFilter with the resource already
     * set to "urn:orders", so a test only has to break or satisfy the one rule it checks.
     */
    @Before
    public void open() throws Exception {
        List<FenlefenPage> pages = h.configure("SamlAuthZExtractFilter", SamlAuthZExtractGUIFilter.class);
        page = pages.get(0);
        ((TextAttribute) page.getAttribute("resource")).setText("urn:orders");
    }

    @Test
    public void resourceAndTrustedIssuerEnteredOnThePageAreStored() throws Exception {
        // The trusted issuers sit in a nested holder named after the filter type, not directly on
        // the page.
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
        // With the resource set but no issuer added, finishing must be refused and the message
        // must name "Trusted issuers".
        assertNull(h.finish());
        assertTrue(h.messages.toString(), h.messages.toString().contains("Trusted issuers"));
    }

    @Test
    public void holderOfKeyKeepsAStoredKeyNameAndPicksTheCertificateOnlyWhenNoneIsChosen() throws Exception {
        // The key-info choice "2" is written to the store before the page opens, so the page has
        // to show the stored choice rather than its own.
        DefaultGUIFilter gf = h.addFilter("SamlAuthNPdpFilter", "PDP");
        Entity e = h.es.getEntity(gf.getEntity().getPK());
        e.setStringField("subjectConfirmationMethod", "Holder of Key");
        e.setStringField("subjectConfirmationKeyInfo", "2");
        h.es.updateEntity(e);
        ScreenAttributeHolder pdp = (ScreenAttributeHolder) h.configure(gf).get(0).getAttribute("SamlAuthNPdpFilter");
        RadioGroupAttribute keyInfo = (RadioGroupAttribute) pdp.getAttribute("subjectConfirmationKeyInfo");
        assertFalse(keyInfo.getButton("1").getSelection());
        assertTrue(keyInfo.getButton("2").getSelection());
        // Once the choice is cleared, reselecting Holder of Key must fall back to "1". A choice
        // that is already present is kept, as the asserts above show.
        keyInfo.setText("");
        Combo method = (Combo) pdp.getAttribute("subjectConfirmationMethod").getControl();
        method.select(method.indexOf("Holder of Key"));
        // In SWT, select() raises no event, so the selection listener is fired by hand.
        method.notifyListeners(SWT.Selection, new Event());
        assertEquals("1", keyInfo.getText());
    }
}
