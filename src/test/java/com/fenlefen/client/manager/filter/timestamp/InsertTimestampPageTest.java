/*
 * Checks that the timestamp page refuses to finish until an actor is given, then stores the actor
 * and a lifetime of 300 seconds that the test never sets.
 */
package com.fenlefen.client.manager.filter.timestamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.eclipse.swt.widgets.Combo;
import org.junit.Rule;
import org.junit.Test;

public class InsertTimestampPageTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void actorIsRequiredAndTheLifetimeIsStoredInSeconds() throws Exception {
        FenlefenPage page = h.configure("InsertTimestampFilter", InsertTimestampGUIFilter.class).get(0);
        // Nothing is set yet, so finish is expected to return null with a message naming Actor.
        assertNull(h.finish());
        assertTrue(h.messages.toString(), h.messages.get(0).contains("Actor"));
        ((Combo) page.getAttribute("actor").getControl()).setText("gateway");
        Entity stored = h.finish();
        org.junit.Assert.assertNotNull(h.messages.toString(), stored);
        assertEquals(h.messages.toString(), "gateway", stored.getStringValue("actor"));
        // The lifetime is read as the string "300", not as an integer.
        assertEquals("300", stored.getStringValue("timestampLifeTimeSecs"));
    }
}
