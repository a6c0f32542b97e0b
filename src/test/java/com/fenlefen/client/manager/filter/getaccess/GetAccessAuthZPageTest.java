package com.fenlefen.client.manager.filter.getaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GetAccessAuthZPageTest {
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
    public void storesThePdpRequest() throws Exception {
        fx.configure("GetAccessAuthZFilter", GetAccessAuthZGUIFilter.class);
        fx.setText("pdpResource", "/accounts");
        fx.setText("wsTrustIdAttributeName", "ga.id");
        assertTrue(fx.messages.toString(), fx.finished());
        assertEquals("/accounts", fx.entity.getStringValue("pdpResource"));
        assertEquals("ga.id", fx.entity.getStringValue("wsTrustIdAttributeName"));
    }
}
