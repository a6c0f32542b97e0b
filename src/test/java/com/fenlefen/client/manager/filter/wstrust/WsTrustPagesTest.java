/*
 * Drives two WS-Trust filter pages through the harness. Each test configures a filter type with
 * its GUI class, sets attributes on the first page and calls finish. Finish returns the stored
 * entity, or null while the page is invalid, in which case error text is left in the harness's
 * messages. The second test depends on the order of its steps, because each finish checks the page
 * as it has been filled so far.
 */
package com.fenlefen.client.manager.filter.wstrust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.junit.Rule;
import org.junit.Test;

public class WsTrustPagesTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void generatedRequestTakesTheMessageTypeAndKeySizeOfThePage() throws Exception {
        FenlefenPage page = h.configure("GenerateWsTrustFilter", GenerateWsTrustGUIFilter.class).get(0);
        ((RadioGroupAttribute) page.getAttribute("messageType")).setText("requestSecurityTokenResponse");
        ((TextAttribute) page.getAttribute("keySize")).setText("512");
        // Finish must store the radio choice and the key size as the strings set on the page.
        Entity stored = h.finish();
        assertEquals("requestSecurityTokenResponse", stored.getStringValue("messageType"));
        assertEquals("512", stored.getStringValue("keySize"));
    }

    @Test
    public void stsClientNeedsARoutingUrlAndForValidationATokenAttribute() throws Exception {
        FenlefenPage page = h.configure("STSClientFilter", STSClientGUIFilter.class).get(0);
        // With no routing URL set, finish yields null, and the first message must contain the
        // page's ___2 text for the routing URL error key.
        assertNull(h.finish());
        assertTrue(h.messages.toString(), h.messages.get(0).contains(page.___2("ROUTING_URL_ERROR_MESSAGE")));

        ((TextAttribute) page.getAttribute("specifiedURL")).setText("http://localhost:8080/sts");
        ((RadioGroupAttribute) page.getAttribute("requestType")).setText("Validate");
        // A Validate request that has a URL but no token attribute still fails, and the first
        // message now carries the token-to-validate error text instead.
        assertNull(h.finish());
        assertTrue(h.messages.toString(), h.messages.get(0).contains(page.___2("TOKEN_TO_VALIDATE_ERROR_MESSAGE")));

        ((TextAttribute) page.getAttribute("tokenToValidateMessageAttribute")).setText("saml.token");
        Entity stored = h.finish();
        // The messages are used as the assertion text, so a refused finish shows why it refused.
        assertNotNull(h.messages.toString(), stored);
        assertEquals("Validate", stored.getStringValue("requestType"));
        assertEquals("http://localhost:8080/sts", stored.getStringValue("specifiedURL"));
    }
}
