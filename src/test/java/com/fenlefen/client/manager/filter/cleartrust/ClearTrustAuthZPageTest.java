package com.fenlefen.client.manager.filter.cleartrust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.Value;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

public class ClearTrustAuthZPageTest {
    @Rule
    public final FilterPageHarness fx = new FilterPageHarness();

    @Before
    public void open() throws Exception {
        fx.configure("ClearTrustAuthZFilter", ClearTrustAuthZGUIFilter.class);
    }

    private ESPK connectionSet() throws Exception {
        ESPK group = ESUtil.getFirstChildOfType(fx.es, fx.es.getRootPK(), "ConnectionSetGroup");
        ESPK ct = ESUtil.getFirstChildOfType(fx.es, group, "ConnectionSetClearTrustGroup");
        Entity set = new Entity(fx.es.getTypeForName("ConnectionSet"));
        set.setStringField("name", "ct servers");
        return fx.es.addEntity(ct, set);
    }

    @Test
    public void storesTheAuthorizationSettings() throws Exception {
        ESPK set = connectionSet();
        fx.attribute("connSet").initialize(new Value(set));
        fx.setText("serverResource", "webserver");
        fx.setText("resourcePath", "/orders");
        assertTrue(fx.messages.toString(), fx.finished());
        assertEquals("webserver", fx.entity.getStringValue("serverResource"));
        assertEquals("/orders", fx.entity.getStringValue("resourcePath"));
        assertEquals(set, fx.entity.getReferenceValue("connSet"));
        assertEquals("0", fx.entity.getStringValue("serverType"));
    }

    @Test
    public void refusesAnEmptyConnectionSet() throws Exception {
        fx.setText("serverResource", "webserver");
        assertFalse(fx.finished());
        assertEquals(fx.messages.toString(), 1, fx.messages.size());
        assertTrue(fx.messages.get(0), fx.messages.get(0).contains("Connection group"));
    }
}
