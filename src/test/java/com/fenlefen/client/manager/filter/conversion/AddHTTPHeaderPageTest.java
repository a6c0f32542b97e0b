package com.fenlefen.client.manager.filter.conversion;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;

public class AddHTTPHeaderPageTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void headerEnteredOnThePageIsStoredInTheFilter() throws Exception {
        FenlefenPage page = h.configure("AddHTTPHeaderFilter", AddHTTPHeaderGUIFilter.class).get(0);
        ((TextAttribute) page.getAttribute("headerName")).setText("X-Trace");
        ((TextAttribute) page.getAttribute("headerValue")).setText("$" + "{id}");
        ((ButtonAttribute) page.getAttribute("base64Encode")).setSelected(true);
        ((RadioGroupAttribute) page.getAttribute("addWhere")).setText("body");
        Entity stored = h.finish();
        assertEquals("X-Trace", stored.getStringValue("headerName"));
        assertEquals("$" + "{id}", stored.getStringValue("headerValue"));
        assertEquals("1", stored.getStringValue("base64Encode"));
        assertEquals("body", stored.getStringValue("addWhere"));
    }
}
