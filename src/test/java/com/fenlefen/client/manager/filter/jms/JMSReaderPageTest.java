/*
 * Tests the JMS reader page. The page helper stores a session, configures the filter, points its
 * connection at the session and fills the destination, extraction method and attribute name. One
 * test finishes with method "3" and reads the values back. The other uses method "2" with an empty
 * name and expects a refusal.
 */
package com.fenlefen.client.manager.filter.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.Value;

import org.junit.Rule;
import org.junit.Test;

public class JMSReaderPageTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    private FenlefenPage page(String extractMethod, String attributeName) throws Exception {
        Entity session = EntityStoreDelegate.createDefaultedEntity(h.es, "JMSSession");
        session.setStringField("name", "Orders");
        session = h.es.getEntity(h.es.addEntity(h.es.getRootPK(), session));
        FenlefenPage page = h.configure("JMSReaderFilter", JMSReaderGUIFilter.class).get(0);
        // The connection is set by initializing the reference attribute with the stored session's
        // key.
        page.getAttribute("connection").initialize(new Value(session.getPK()));
        ((TextAttribute) page.getAttribute("destination")).setText("orders.in");
        ((ComboAttribute) page.getAttribute("extractMethod")).setDictionaryValue(extractMethod);
        ((TextAttribute) page.getAttribute("attributeName")).setText(attributeName);
        return page;
    }

    @Test
    public void queueAndAttributeChosenOnTheDeclarativePageAreStored() throws Exception {
        page("3", "jms.body");
        Entity stored = h.finish();
        assertEquals("orders.in", stored.getStringValue("destination"));
        // The destination type was never set, so QUEUE is the default written out.
        assertEquals("QUEUE", stored.getStringValue("destinationType"));
        assertEquals("3", stored.getStringValue("extractMethod"));
        assertEquals("jms.body", stored.getStringValue("attributeName"));
    }

    @Test
    public void extractionIntoAnAttributeNeedsItsName() throws Exception {
        page("2", "");
        // Method "2" needs an attribute name, so with the empty name finish returns null and the
        // first message says so.
        assertNull(h.finish());
        assertTrue(h.messages.toString(), h.messages.get(0).contains("attribute name"));
    }
}
