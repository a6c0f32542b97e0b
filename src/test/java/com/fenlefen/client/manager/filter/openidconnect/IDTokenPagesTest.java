/*
 * Checks the ID-token create and verify filter pages. As first configured, each page refuses to
 * finish for lack of signing or verifying material, and the create page is stored once HMAC
 * signing with a key is chosen. Each test configures a filter through the harness, takes its first
 * page and compares the first recorded message with the text the page returns from ___2 for a key.
 */
package com.fenlefen.client.manager.filter.openidconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.junit.Rule;
import org.junit.Test;

public class IDTokenPagesTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void rs256IdTokenNeedsASigningCertificateHs256TakesTheKey() throws Exception {
        FenlefenPage page = h.configure("CreateIDTokenFilter", CreateIDTokenGUIFilter.class).get(0);
        ((TextAttribute) page.getAttribute("issuer")).setText("https://localhost:8443");
        // Only the issuer is set and the signature algorithm stays at its initial choice, so
        // finish is expected to fail with SIGNING_ERROR.
        assertNull(h.finish());
        assertTrue(h.messages.toString(), h.messages.get(0).contains(page.___2("SIGNING_ERROR")));

        ((RadioGroupAttribute) page.getAttribute("signatureAlg")).setText("HS256");
        ((TextAttribute) page.getAttribute("hmacKey")).setText("${shared.secret}");
        // After switching to HS256 and giving an hmacKey, finish succeeds, and the key expression
        // is stored exactly as typed.
        Entity stored = h.finish();
        assertEquals(h.messages.toString(), "HS256", stored.getStringValue("signatureAlg"));
        assertEquals("${shared.secret}", stored.getStringValue("hmacKey"));
        assertEquals("https://localhost:8443", stored.getStringValue("issuer"));
    }

    @Test
    public void verifyingWithACertificateNeedsTheCertificate() throws Exception {
        FenlefenPage page = h.configure("VerifyIDTokenFilter", VerifyIDTokenGUIFilter.class).get(0);
        // Nothing is changed before finishing, so the page's initial values are expected to give
        // VERIFY_ERROR.
        assertNull(h.finish());
        assertTrue(h.messages.toString(), h.messages.get(0).contains(page.___2("VERIFY_ERROR")));
    }
}
