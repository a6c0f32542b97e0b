/*
 * Covers three fault handler pages. Each is added as a filter, configured, edited through its
 * first page and finished, and the stored entity is read back. Checkbox values come back as the
 * strings "1" and "0".
 */
package com.fenlefen.client.manager.filter.faulthandlers;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.junit.Rule;
import org.junit.Test;

public class FaultHandlerPagesTest {
    @Rule
    public final FilterPageHarness s = new FilterPageHarness();

    @Test
    public void soapFaultPageWritesTextAndDetails() throws Exception {
        FenlefenPage page = s.configure(s.addFilter("SOAPFaultFilter", "Fault")).get(0);
        s.setText(page, "faultString", "Request refused");
        s.check(page, "showStack", true);
        Entity e = s.finish();
        assertEquals("Request refused", e.getStringValue("faultString"));
        assertEquals("1", e.getStringValue("showStack"));
        // soapVersion is never touched, so FROM_MESSAGE is the page's default written on finish.
        assertEquals("FROM_MESSAGE", e.getStringValue("soapVersion"));
    }

    @Test
    public void turningResponseRulesOffResetsTheCustomResponse() throws Exception {
        FenlefenPage page = s.configure(s.addFilter("GenericFilter", "Error")).get(0);
        Button rules = (Button) s.control(page, "applyResponseRules");
        // setSelection fires no SWT event, so the listener is notified by hand to let the page
        // react to the toggle.
        rules.setSelection(true);
        rules.notifyListeners(SWT.Selection, new Event());
        s.setText(page, "fault_body", "custom");
        // Turning rules off again is expected to discard the typed body and restore
        // ${content.body}.
        rules.setSelection(false);
        rules.notifyListeners(SWT.Selection, new Event());
        Entity e = s.finish();
        assertEquals("${content.body}", e.getStringValue("fault_body"));
        assertEquals("0", e.getStringValue("applyResponseRules"));
    }

    @Test
    public void jsonErrorPageWritesWhatItShows() throws Exception {
        FenlefenPage page = s.configure(s.addFilter("JsonFilter", "Json")).get(0);
        s.check(page, "showPath", true);
        assertEquals("1", s.finish().getStringValue("showPath"));
    }
}
