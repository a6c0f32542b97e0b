package com.fenlefen.client.manager.filter.logic;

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

public class LogicFilterPageTest {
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
    public void evaluationPageRenamesTheFilter() throws Exception {
        FenlefenPage page = s.configure(s.addFilter("LogicFilter", "Evaluate")).get(0);
        assertTrue(page instanceof LogicFilterPage);
        s.setText(page, "name", "Evaluate request");
        assertEquals("Evaluate request", s.finish().getStringValue("name"));
    }
}
