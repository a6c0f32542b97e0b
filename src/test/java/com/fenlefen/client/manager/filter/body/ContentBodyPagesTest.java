package com.fenlefen.client.manager.filter.body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.junit.Rule;
import org.junit.Test;

public class ContentBodyPagesTest {
    @Rule
    public final FilterPageHarness s = new FilterPageHarness();

    @Test
    public void storeAndRestorePagesWriteTheAttribute() throws Exception {
        // Each page is configured on a freshly added filter; both store the body under
        // attributeToUse.
        FenlefenPage page = s.configure(s.addFilter("StoreContentBodyToAttributeFilter", "Store")).get(0);
        s.setText(page, "attributeToUse", "saved.body");
        assertEquals("saved.body", s.finish().getStringValue("attributeToUse"));

        page = s.configure(s.addFilter("RestoreContentBodyFromAttributeFilter", "Restore")).get(0);
        // The restore filter has its own page class.
        assertTrue(page instanceof RestoreContentBodyPage);
        s.setText(page, "attributeToUse", "saved.body");
        assertEquals("saved.body", s.finish().getStringValue("attributeToUse"));
    }
}
