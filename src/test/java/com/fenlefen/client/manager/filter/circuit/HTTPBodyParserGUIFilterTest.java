package com.fenlefen.client.manager.filter.circuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.junit.Rule;
import org.junit.Test;

public class HTTPBodyParserGUIFilterTest {
    @Rule
    public final FilterPageHarness s = new FilterPageHarness();

    @Test
    public void namePageRenamesTheParser() throws Exception {
        FenlefenPage page = s.configure(s.addFilter("HTTPBodyParserFilter", "Parse")).get(0);
        s.setText(page, "name", "Parse the body");
        assertEquals("Parse the body", s.finish().getStringValue("name"));
        assertTrue(page.getTitle().length() > 0);
    }
}
