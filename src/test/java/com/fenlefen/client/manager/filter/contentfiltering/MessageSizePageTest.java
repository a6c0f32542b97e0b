package com.fenlefen.client.manager.filter.contentfiltering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;

public class MessageSizePageTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    private Entity finishWith(String atLeast, String atMost) throws Exception {
        FenlefenPage page = h.configure("MessageSizeFilter", MessageSizeGUIFilter.class).get(0);
        ((TextAttribute) page.getAttribute("atLeastSize")).setText(atLeast);
        ((TextAttribute) page.getAttribute("atMostSize")).setText(atMost);
        return h.finish();
    }

    @Test
    public void boundsEnteredOnTheDeclarativePageAreStored() throws Exception {
        Entity stored = finishWith("10", "2048");
        assertEquals("10", stored.getStringValue("atLeastSize"));
        assertEquals("2048", stored.getStringValue("atMostSize"));
    }

    @Test
    public void upperBoundBelowTheLowerOneIsRefused() throws Exception {
        assertNull(finishWith("100", "5"));
        assertTrue(h.messages.toString(), h.messages.get(0).contains("less than"));
        assertEquals("0", h.es.getEntity(h.filter.getPK()).getStringValue("atLeastSize"));
    }

    @Test
    public void minusOneMeansNoUpperBoundAndSelectorsAreNotChecked() throws Exception {
        assertEquals("-1", finishWith("100", "-1").getStringValue("atMostSize"));
        assertEquals("$" + "{max}", finishWith("$" + "{min}", "$" + "{max}").getStringValue("atMostSize"));
    }
}
