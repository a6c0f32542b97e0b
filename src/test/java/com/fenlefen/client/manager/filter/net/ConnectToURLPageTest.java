/*
 * Tests the URL connection page. The configure helper opens the page and sets its URL. Each test
 * either finishes and reads the stored entity, or expects a null finish with a message naming the
 * problem. A malformed URL, proxy mode with no proxy server and a user name without a password are
 * each refused. A ${...} selector in place of a URL is accepted.
 */
package com.fenlefen.client.manager.filter.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;

public class ConnectToURLPageTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    /**
     * The page set by configure, shared by the helper and each test.
     */
    private FenlefenPage page;

    private void configure(String url) throws Exception {
        page = h.configure("ConnectToURLFilter", ConnectToURLGUIFilter.class).get(0);
        ((TextAttribute) page.getAttribute("url")).setText(url);
    }

    @Test
    public void urlEnteredOnTheDeclarativePageIsStored() throws Exception {
        configure("http://localhost:8080/quote");
        ((TextAttribute) page.getAttribute("timeout")).setText("5000");
        Entity stored = h.finish();
        assertEquals("http://localhost:8080/quote", stored.getStringValue("url"));
        // The timeout typed as text comes back as an integer.
        assertEquals(5000, stored.getIntegerValue("timeout"));
    }

    @Test
    public void malformedUrlIsRefusedButASelectorIsNot() throws Exception {
        configure("localhost:/quote");
        assertNull(h.finish());
        assertTrue(h.messages.toString(), h.messages.get(0).toLowerCase().contains("url"));
        ((TextAttribute) page.getAttribute("url")).setText("$" + "{http.destination}");
        assertEquals("$" + "{http.destination}", h.finish().getStringValue("url"));
    }

    @Test
    public void proxyModeNeedsAProxyServer() throws Exception {
        configure("http://localhost/");
        ((ButtonAttribute) page.getAttribute("sendProxyMode")).setSelected(true);
        // Only proxy mode was turned on, with no server given.
        assertNull(h.finish());
        assertTrue(h.messages.toString(), h.messages.get(0).toLowerCase().contains("proxy"));
    }

    @Test
    public void userNameWithoutPasswordIsRefused() throws Exception {
        configure("http://localhost/");
        ((TextAttribute) page.getAttribute("httpAuthUser")).setText("alice");
        // A user name alone, with no password, is enough to get the refusal.
        assertNull(h.finish());
        assertTrue(h.messages.toString(), h.messages.get(0).toLowerCase().contains("password"));
    }
}
