/*
 * Checks that the save-to-file page stores the file name template as typed and the file limit as
 * an integer: the text "20" comes back through getIntegerValue as 20.
 */
package com.fenlefen.client.manager.filter.file;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.junit.Rule;
import org.junit.Test;

public class SaveToFileFilterPageTest {
    @Rule
    public final FilterPageHarness s = new FilterPageHarness();

    @Test
    public void saveToFilePageWritesNameAndLimit() throws Exception {
        FenlefenPage page = s.configure(s.addFilter("SaveToFileFilter", "Save")).get(0);
        // The ${id} selector is stored literally, not expanded, as the assertion below shows.
        s.setText(page, "fileName", "${id}.xml");
        s.setText(page, "maxFiles", "20");
        Entity e = s.finish();
        assertEquals("${id}.xml", e.getStringValue("fileName"));
        assertEquals(20, e.getIntegerValue("maxFiles"));
    }
}
