/*
 * Adds a script filter through the harness. It checks that a script with an unclosed brace is
 * refused with one dialog, and that a complete script is saved together with an engine name the
 * test never sets.
 */
package com.fenlefen.client.manager.filter.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.junit.Rule;
import org.junit.Test;

public class ScriptPageTest {
    @Rule
    public final FilterPageHarness s = new FilterPageHarness();

    @Test
    public void scriptIsSavedOnlyWhenItEvaluates() throws Exception {
        // addFilter creates the filter under the name Script, and configure gives its pages.
        FenlefenPage page = s.configure(s.addFilter("ScriptFilter", "Script")).get(0);
        s.setText(page, "script", "function invoke(msg) {");
        // finishClosingDialogs returns the texts of the dialogs it closed; one entry means the
        // script was refused.
        assertEquals(1, s.finishClosingDialogs().size());
        s.setText(page, "script", "function invoke(msg) { return true; }");
        assertTrue(s.finishClosingDialogs().isEmpty());
        // The entity is re-read from the store by the wizard entity's key, so the assertions see
        // what was saved.
        Entity e = s.es.getEntity(s.wizard.getEntity().getPK());
        assertEquals("function invoke(msg) { return true; }", e.getStringValue("script"));
        // The test never sets the engine name, so this asserts the value the page stores by
        // itself.
        assertEquals("nashorn", e.getStringValue("engineName"));
    }
}
