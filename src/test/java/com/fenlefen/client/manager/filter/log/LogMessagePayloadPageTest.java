package com.fenlefen.client.manager.filter.log;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.filter.FilterPageSupport;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogMessagePayloadPageTest {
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
    public void payloadPageWritesTheFormat() throws Exception {
        FenlefenPage page = s.configure(s.addFilter("LogMessagePayloadFilter", "Log")).get(0);
        s.setText(page, "format", "${timestamp} ${payload}");
        assertEquals("${timestamp} ${payload}", s.finish().getStringValue("format"));
    }
}
