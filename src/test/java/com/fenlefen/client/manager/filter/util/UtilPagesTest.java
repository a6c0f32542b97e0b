/*
 * Tests three utility filter pages, each added and configured through the harness. The
 * attribute-setting page stores the attribute, its value expression and the filter name given to
 * addFilter. The string-replace page refuses a destination override until a destination attribute
 * is given. The time page refuses a start hour of 18 and accepts 8. Refused finishes are counted
 * by the dialogs finishClosingDialogs closes, and saved values are read back from the store by the
 * wizard entity's key.
 */
package com.fenlefen.client.manager.filter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.ui.Spinner;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;

public class UtilPagesTest {
    @Rule
    public final FilterPageHarness s = new FilterPageHarness();

    @Test
    public void setAttributePageWritesTheAttributeAndValue() throws Exception {
        FenlefenPage page = s.configure(s.addFilter("SetAttributeFilter", "Set user")).get(0);
        s.setText(page, "messageAttribute", "user.id");
        s.setText(page, "attributeValue", "${http.request.path}");
        Entity e = s.finish();
        assertEquals("user.id", e.getStringValue("messageAttribute"));
        assertEquals("${http.request.path}", e.getStringValue("attributeValue"));
        // The name comes from the addFilter call; the page leaves it unchanged.
        assertEquals("Set user", e.getStringValue("name"));
    }

    @Test
    public void stringReplaceRefusesAnOverrideWithoutDestination() throws Exception {
        FenlefenPage page = s.configure(s.addFilter("StringReplaceFilter", "Replace")).get(0);
        s.setText(page, "matchRegEx", "a+");
        // Ticking the override while destAttribute is still empty is what the page refuses.
        s.check(page, "destAttributeOverride", true);
        assertEquals(1, s.finishClosingDialogs().size());
        s.setText(page, "destAttribute", "path.replaced");
        assertTrue(s.finishClosingDialogs().isEmpty());
        Entity e = s.es.getEntity(s.wizard.getEntity().getPK());
        assertEquals("path.replaced", e.getStringValue("destAttribute"));
        assertTrue(e.getBooleanValue("destAttributeOverride"));
    }

    @Test
    public void timePageRefusesAStartAfterTheEnd() throws Exception {
        FenlefenPage page = s.configure(s.addFilter("TimeFilter", "Office hours")).get(0);
        ((Spinner) s.control(page, "startTimeHour")).setValue(18);
        List<String> boxes = s.finishClosingDialogs();
        assertEquals(1, boxes.size());
        ((Spinner) s.control(page, "startTimeHour")).setValue(8);
        assertTrue(s.finishClosingDialogs().isEmpty());
        // The spinner value is stored as the integer 8.
        assertEquals(8, s.es.getEntity(s.wizard.getEntity().getPK()).getIntegerValue("startTimeHour"));
    }
}
