/*
 * Checks that the first page configured for a LogicFilter is a LogicFilterPage and that the name
 * typed on it renames the finished filter.
 */
package com.fenlefen.client.manager.filter.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.junit.Rule;
import org.junit.Test;

public class LogicFilterPageTest {
    @Rule
    public final FilterPageHarness s = new FilterPageHarness();

    @Test
    public void evaluationPageRenamesTheFilter() throws Exception {
        FenlefenPage page = s.configure(s.addFilter("LogicFilter", "Evaluate")).get(0);
        assertTrue(page instanceof LogicFilterPage);
        s.setText(page, "name", "Evaluate request");
        assertEquals("Evaluate request", s.finish().getStringValue("name"));
    }
}
