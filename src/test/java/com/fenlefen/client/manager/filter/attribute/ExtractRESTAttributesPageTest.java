package com.fenlefen.client.manager.filter.attribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.eclipse.swt.widgets.Button;
import org.junit.Rule;
import org.junit.Test;

public class ExtractRESTAttributesPageTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void choicesAreStoredAndThePrefixIsRequired() throws Exception {
        FenlefenPage page = h.configure("ExtractRESTAttributesFilter", ExtractRESTAttributesGUIFilter.class).get(0);
        ((Button) page.getAttribute("extractHeaders").getControl()).setSelection(true);
        ((TextAttribute) page.getAttribute("attributePrefix")).setText("");
        assertNull(h.finish());
        assertTrue(h.messages.toString(), h.messages.get(0).contains("Attribute prefix"));
        ((TextAttribute) page.getAttribute("attributePrefix")).setText("rest.");
        Entity stored = h.finish();
        assertEquals("rest.", stored.getStringValue("attributePrefix"));
        assertEquals("1", stored.getStringValue("extractHeaders"));
        assertEquals("1", stored.getStringValue("extractQueryParameters"));
    }
}
