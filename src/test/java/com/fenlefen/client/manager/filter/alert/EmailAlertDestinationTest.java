/*
 * Drives the dialog that adds an email alert destination under a new alert manager, with name and
 * sender already filled in. OK is pressed through a subclass while a timer closes any message box
 * that appears. With no recipient the dialog must show a box and store nothing; with one it must
 * store exactly one destination carrying the recipient and the default SMTP host and connection
 * type.
 */
package com.fenlefen.client.manager.filter.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

public class EmailAlertDestinationTest {
    /** The add dialog, with OK reachable from the test. */
    static class Dialog extends EMailAlertPanel {
        Dialog(Shell shell, Manager manager, EntityType type, ESPK parent) {
            super(shell, manager, type, parent);
        }

        /**
         * okPressed is protected in JFace dialogs; this call exposes it to the tests.
         */
        void ok() {
            okPressed();
        }
    }

    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    private Dialog dialog;
    private ESPK alerts;
    private final List<String> shown = new ArrayList<String>();

    @Before
    public void open() throws Exception {
        Entity manager = EntityStoreDelegate.createDefaultedEntity(h.es, "AlertManager");
        manager.setStringField("name", "Test alerts");
        alerts = h.es.addEntity(h.es.getRootPK(), manager);
        dialog = new Dialog(h.shell, h.manager, h.es.getTypeForName("EmailAlertSystem"), alerts);
        dialog.setBlockOnOpen(false);
        // create builds the shell and controls without opening the dialog, so the fields can be
        // set and OK pressed directly.
        dialog.create();
        ((TextAttribute) dialog.getAttribute("name")).setText("Operators");
        ((TextAttribute) dialog.getAttribute("from")).setText("gateway@localhost");
    }

    /** Presses OK, closing (and keeping the title of) each message box it opens. */
    private void pressOk() {
        final Display display = Display.getCurrent();
        final boolean[] running = { true };
        shown.clear();
        Runnable closer = new Runnable() {
            public void run() {
                for (Shell s : display.getShells()) {
                    // Skips the test's shell, the dialog itself and hidden shells, so only message
                    // boxes opened during OK are recorded.
                    if (s != h.shell && s != dialog.getShell() && s.isVisible()) {
                        shown.add(s.getText());
                        s.close();
                    }
                }
                if (running[0]) {
                    // Re-arms every 50 ms while OK runs; a modal box runs its own event loop,
                    // which fires the timer.
                    display.timerExec(50, this);
                }
            }
        };
        display.timerExec(50, closer);
        try {
            dialog.ok();
        } finally {
            running[0] = false;
            // A time of -1 cancels the pending run so it cannot fire in a later test.
            display.timerExec(-1, closer);
        }
    }

    @Test
    public void destinationWithoutRecipientIsRefused() throws Exception {
        pressOk();
        assertFalse(shown.isEmpty());
        assertTrue(h.es.listChildren(alerts, h.es.getTypeForName("EmailAlertSystem")).isEmpty());
    }

    @Test
    public void destinationEnteredInTheDialogIsAddedToTheAlerts() throws Exception {
        ((TextAttribute) dialog.getAttribute("to")).setText("ops@localhost");
        pressOk();
        assertTrue(shown.toString(), shown.isEmpty());
        List<ESPK> added = new ArrayList<ESPK>(h.es.listChildren(alerts, h.es.getTypeForName("EmailAlertSystem")));
        assertEquals(1, added.size());
        Entity e = h.es.getEntity(added.get(0));
        assertEquals("ops@localhost", e.getStringValue("to"));
        // The test never sets smtp or connectionType, so these are the values the dialog stores by
        // default.
        assertEquals("localhost", e.getStringValue("smtp"));
        assertEquals("NONE", e.getStringValue("connectionType"));
    }
}
