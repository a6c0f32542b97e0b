package com.fenlefen.client.manager.filter.authn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.NumberAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.junit.Rule;
import org.junit.Test;

public class HttpHeaderPageTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    /**
     * Configures a fresh page, sets only the header name and finishes; null means the page
     * refused.
     */
    private Entity finishWithHeader(String header) throws Exception {
        FenlefenPage page = h.configure("HttpHeaderFilter", HttpHeaderGUIFilter.class).get(0);
        ((TextAttribute) page.getAttribute("headerName")).setText(header);
        return h.finish();
    }

    @Test
    public void headerNamedOnThePageIsStored() throws Exception {
        Entity stored = finishWithHeader("X-Remote-User");
        assertEquals("X-Remote-User", stored.getStringValue("headerName"));
        // tokenType is not set on the page, so "Username" is its default.
        assertEquals("Username", stored.getStringValue("tokenType"));
    }

    @Test
    public void emptyHeaderNameIsRefused() throws Exception {
        assertNull(finishWithHeader(""));
        assertTrue(h.messages.toString(), h.messages.get(0).contains("Header name"));
        // The refused finish left the stored filter at its earlier header name.
        assertEquals("X-Authenticated-User", h.es.getEntity(h.filter.getPK()).getStringValue("headerName"));
    }

    @Test
    public void sessionTimeoutBelowOneSecondIsRefused() throws Exception {
        // 0 lies below the one-second minimum and is refused; 600 then passes on the same page.
        FenlefenPage page = h.configure("CreateSessionFilter", CreateSessionGUIFilter.class).get(0);
        ((NumberAttribute) page.getAttribute("sessionTimeout")).setText("0");
        assertNull(h.finish());
        ((NumberAttribute) page.getAttribute("sessionTimeout")).setText("600");
        assertEquals("600", h.finish().getStringValue("sessionTimeout"));
    }
}
