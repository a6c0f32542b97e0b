/*
 * Checks the schema-validation filter page in its two modes. Choosing object mode with only a
 * result attribute is refused with a message that mentions the object. Filling in the object name
 * then lets the page store all three fields. Left as configured, the page is refused with a
 * message that mentions a schema.
 */
package com.fenlefen.client.manager.filter.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;

public class JSONSchemaValidationPageTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void objectModeNeedsTheObjectThenStoresIt() throws Exception {
        FenlefenPage page = h.configure("JSONSchemaValidationFilter", JSONSchemaValidationGUIFilter.class).get(0);
        ((RadioGroupAttribute) page.getAttribute("schemaTypeChosen")).setText("USE_JSON_OBJECT");
        ((TextAttribute) page.getAttribute("storeInMsgAttr")).setText("json.result");
        assertNull(h.finish());
        // Lower-casing makes the check independent of how the message capitalises the word.
        assertTrue(h.messages.toString(), h.messages.get(0).toLowerCase().contains("object"));
        ((TextAttribute) page.getAttribute("objectToUse")).setText("order");
        Entity stored = h.finish();
        assertEquals("USE_JSON_OBJECT", stored.getStringValue("schemaTypeChosen"));
        assertEquals("order", stored.getStringValue("objectToUse"));
        assertEquals("json.result", stored.getStringValue("storeInMsgAttr"));
    }

    @Test
    public void schemaModeNeedsASchema() throws Exception {
        h.configure("JSONSchemaValidationFilter", JSONSchemaValidationGUIFilter.class);
        // Nothing is set, so the page's initial mode applies and finishing is expected to fail for
        // the missing schema.
        assertNull(h.finish());
        assertTrue(h.messages.toString(), h.messages.get(0).toLowerCase().contains("schema"));
    }
}
