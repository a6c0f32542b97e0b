package com.fenlefen.client.manager.filter.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PassPortAuthZPageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FilterPageFixture fx;

    @Before
    public void open() throws Exception {
        fx = new FilterPageFixture(tmp.getRoot());
    }

    @After
    public void close() {
        fx.close();
    }

    @Test
    public void storesTheAuthorizationRequest() throws Exception {
        fx.configure("PassPortAuthZFilter", PassPortAuthZGUIFilter.class);
        fx.setText("resource", "/payroll");
        fx.setText("action", "GET");
        assertTrue(fx.messages.toString(), fx.finished());
        assertEquals("/payroll", fx.entity.getStringValue("resource"));
        assertEquals("GET", fx.entity.getStringValue("action"));
        assertEquals("authentication.subject.id", fx.entity.getStringValue("userAttribute"));
    }
}
