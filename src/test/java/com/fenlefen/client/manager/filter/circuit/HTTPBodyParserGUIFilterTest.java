package com.fenlefen.client.manager.filter.circuit;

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

public class HTTPBodyParserGUIFilterTest {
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
    public void namePageRenamesTheParser() throws Exception {
        FenlefenPage page = s.configure(s.addFilter("HTTPBodyParserFilter", "Parse")).get(0);
        s.setText(page, "name", "Parse the body");
        assertEquals("Parse the body", s.finish().getStringValue("name"));
        assertTrue(page.getTitle().length() > 0);
    }
}
