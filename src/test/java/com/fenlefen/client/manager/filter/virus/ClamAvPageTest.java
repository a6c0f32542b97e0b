/*
 * Checks that the virus-scanner page first shows port 3310, then stores the host and port typed
 * over it, with the port read back as an integer.
 */
package com.fenlefen.client.manager.filter.virus;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;

public class ClamAvPageTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void daemonAddressEnteredOnThePageIsStored() throws Exception {
        FenlefenPage page = h.configure("ClamAvFilter", ClamAvGUIFilter.class).get(0);
        // This is the port field's initial text, read before any edit.
        assertEquals("3310", ((TextAttribute) page.getAttribute("clamdPort")).getText());
        ((TextAttribute) page.getAttribute("clamdHost")).setText("127.0.0.1");
        ((TextAttribute) page.getAttribute("clamdPort")).setText("3311");
        Entity stored = h.finish();
        assertEquals("127.0.0.1", stored.getStringValue("clamdHost"));
        // The text "3311" is stored and read back as the integer 3311.
        assertEquals(3311, stored.getIntegerValue("clamdPort"));
    }
}
