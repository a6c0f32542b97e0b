package com.fenlefen.client.manager.filter.rbac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RbacGUIFilterPageTest {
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
    public void storesTheRequiredRoles() throws Exception {
        fx.configure("RbacFilter", RbacGUIFilter.class);
        fx.setText("requiredRoles", "admin,auditor");
        assertTrue(fx.messages.toString(), fx.finished());
        assertEquals(java.util.Arrays.asList("admin", "auditor"), java.util.Arrays.asList(fx.entity.getStringValues("requiredRoles").toArray()));
    }
}
