/*
 * Checks the message-throttling page. The fixed-window choice saves the count without further
 * checks, while switching to the token-bucket algorithm is refused with one dialog. The second
 * test first adds a settings entity with its default values under the root, then configures the
 * page.
 */
package com.fenlefen.client.manager.filter.throttling;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;

import org.junit.Rule;
import org.junit.Test;

public class MaximumNumberMsgsPageTest {
    @Rule
    public final FilterPageHarness s = new FilterPageHarness();

    @Test
    public void fixedWindowIsSavedWithoutFurtherChecks() throws Exception {
        FenlefenPage page = s.configure(s.addFilter("MaximumNumberMsgsFilter", "Throttle")).get(0);
        // The text "50" is expected back as the integer 50.
        s.setText(page, "numberMessages", "50");
        Entity e = s.finish();
        assertEquals(50, e.getIntegerValue("numberMessages"));
        // The test never chooses an algorithm, so FTW is the one left selected.
        assertEquals("FTW", e.getStringValue("algorithm"));
    }

    @Test
    public void tokenBucketNeedsCassandraServers() throws Exception {
        s.es.addEntity(s.es.getRootPK(), EntityStoreDelegate.createDefaultedEntity(s.es, "CassandraSettings"));
        FenlefenPage page = s.configure(s.addFilter("MaximumNumberMsgsFilter", "Throttle")).get(0);
        ((RadioGroupAttribute) page.getAttribute("algorithm")).getButton("TB").setSelection(true);
        ((RadioGroupAttribute) page.getAttribute("algorithm")).getButton("FTW").setSelection(false);
        // One closed dialog means the token-bucket choice was refused.
        assertEquals(1, s.finishClosingDialogs().size());
    }
}
