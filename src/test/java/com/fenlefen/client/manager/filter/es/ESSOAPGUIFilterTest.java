/*
 * Checks that the first page configured for a newly added ESSOAPFilter renames it: the name typed
 * on the page is the one the finished entity holds.
 */
package com.fenlefen.client.manager.filter.es;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.junit.Rule;
import org.junit.Test;

public class ESSOAPGUIFilterTest {
    @Rule
    public final FilterPageHarness s = new FilterPageHarness();

    @Test
    public void namePageRenamesTheFilter() throws Exception {
        FenlefenPage page = s.configure(s.addFilter("ESSOAPFilter", "ES")).get(0);
        s.setText(page, "name", "Call ES");
        assertEquals("Call ES", s.finish().getStringValue("name"));
    }
}
