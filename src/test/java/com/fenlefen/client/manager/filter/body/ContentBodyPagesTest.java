package com.fenlefen.client.manager.filter.body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageSupport;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ContentBodyPagesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FilterPageSupport s;

    @Before
    public void open() throws Exception {
        s = new FilterPageSupport(tmp.getRoot());
    }

    @After
    public void close() {
        s.dispose();
    }

    @Test
    public void storeAndRestorePagesWriteTheAttribute() throws Exception {
        FenlefenPage page = s.configure(s.addFilter("StoreContentBodyToAttributeFilter", "Store")).get(0);
        s.setText(page, "attributeToUse", "saved.body");
        assertEquals("saved.body", s.finish().getStringValue("attributeToUse"));

        page = s.configure(s.addFilter("RestoreContentBodyFromAttributeFilter", "Restore")).get(0);
        assertTrue(page instanceof RestoreContentBodyPage);
        s.setText(page, "attributeToUse", "saved.body");
        assertEquals("saved.body", s.finish().getStringValue("attributeToUse"));
    }
}
