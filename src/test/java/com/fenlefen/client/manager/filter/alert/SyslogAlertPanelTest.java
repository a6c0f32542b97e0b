/*
 * Opens the syslog alert panel under a new alert manager and checks that the facility combo lists
 * labels, not stored names. It then picks Daemon, presses OK and checks that the added destination
 * stores the name DAEMON.
 */
package com.fenlefen.client.manager.filter.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;

import java.util.Arrays;

import org.eclipse.swt.widgets.Combo;
import org.junit.Rule;
import org.junit.Test;

public class SyslogAlertPanelTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void facilityIsShownByLabelAndStoredByName() throws Exception {
        Entity manager = EntityStoreDelegate.createDefaultedEntity(h.es, "AlertManager");
        manager.setStringField("name", "Test alerts");
        ESPK alerts = h.es.addEntity(h.es.getRootPK(), manager);
        SyslogAlertPanel d = h.open(new SyslogAlertPanel(h.shell, h.manager, h.es.getTypeForName("SyslogAlertSystem"), alerts));
        ((TextAttribute) d.getAttribute("name")).setText("Local syslog");
        Combo facility = (Combo) d.getAttribute("facility").getControl();
        assertEquals("User", facility.getText());
        // The stored name USER is not an item, so the combo shows only labels.
        assertEquals(-1, Arrays.asList(facility.getItems()).indexOf("USER"));
        facility.select(facility.indexOf("Daemon"));
        // ok gives the message boxes shown; none means the panel accepted the values.
        assertTrue(h.ok(d).isEmpty());
        // next throws if no destination was added.
        ESPK added = h.es.listChildren(alerts, h.es.getTypeForName("SyslogAlertSystem")).iterator().next();
        assertEquals("DAEMON", h.es.getEntity(added).getStringValue("facility"));
    }
}
