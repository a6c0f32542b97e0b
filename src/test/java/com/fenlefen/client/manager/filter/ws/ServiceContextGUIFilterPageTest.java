package com.fenlefen.client.manager.filter.ws;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.filter.FilterPageSupport;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServiceContextGUIFilterPageTest {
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
    public void serviceContextPageWritesNameAndMonitoring() throws Exception {
        FenlefenPage page = s.configure(s.addFilter("ServiceContextFilter", "Context")).get(0);
        s.setText(page, "serviceName", "Quotes");
        s.setText(page, "clientAttributeName", "user.name");
        s.check(page, "compositeContext", true);
        Entity e = s.finish();
        assertEquals("Quotes", e.getStringValue("serviceName"));
        assertEquals("user.name", e.getStringValue("clientAttributeName"));
        assertEquals("1", e.getStringValue("compositeContext"));
    }
}
