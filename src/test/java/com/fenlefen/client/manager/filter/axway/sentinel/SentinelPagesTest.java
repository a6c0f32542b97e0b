package com.fenlefen.client.manager.filter.axway.sentinel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.Value;

import org.junit.Rule;
import org.junit.Test;

public class SentinelPagesTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void cycleLinkNeedsBothCycleIdsAndStoresTheServer() throws Exception {
        Entity group = EntityStoreDelegate.createDefaultedEntity(h.es, "SentinelServerGroup");
        group.setStringField("name", "Servers");
        Entity server = EntityStoreDelegate.createDefaultedEntity(h.es, "SentinelServer");
        server.setStringField("name", "Local");
        // The server sits in a group under the root; pk is the server's.
        ESPK pk = h.es.addEntity(h.es.addEntity(h.es.getRootPK(), group), server);

        FenlefenPage page = h.configure("SendSentinelCycleLinkFilter", SendSentinelCycleLinkGUIFilter.class).get(0);
        ((ESPKReferenceSummaryAttribute) page.getAttribute("sentinelServer")).initialize(new Value(pk));
        ((TextAttribute) page.getAttribute("childCycleId")).setText("");
        // The server is chosen, so this refusal comes from the empty child cycle id alone.
        assertNull(h.finish());

        ((TextAttribute) page.getAttribute("childCycleId")).setText("${order.id}");
        Entity stored = h.finish();
        assertEquals(h.messages.toString(), pk, stored.getReferenceValue("sentinelServer"));
        assertEquals("${order.id}", stored.getStringValue("childCycleId"));
        // host is never set, so the defaulted server keeps "localhost".
        assertEquals("localhost", h.es.getEntity(pk).getStringValue("host"));
    }
}
