/*
 * Checks that the virus-scanner settings dialog refuses to save a configuration set with no rows.
 * The dialog is built but not opened: its table panel is created directly and given an empty
 * table. performFinish is then called on a new set inside answeringMessages, and the test expects
 * false plus a single error message.
 */
package com.fenlefen.client.manager.filter.virus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.EntityDialog;
import com.fenlefen.client.manager.commands.KeyHolderBase;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;

import java.util.concurrent.Callable;

import org.eclipse.jface.viewers.TableViewer;
import org.junit.Rule;
import org.junit.Test;

public class SophosGlobalSettingsTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    /** The OK button finishes through EntityDialog.performFinish(Entity). */
    @Test
    public void aSetWithNoRowsIsRefused() throws Exception {
        SophosGlobalSettings d = new SophosGlobalSettings(h.shell, h.manager, h.es.getTypeForName("SophosConfigSet"),
                new KeyHolderBase(ESUtil.getKey(h.es, "SophosDefaultSettings")));
        // SophosTablePanel is an inner class, so it is created through the dialog instance with
        // d.new.
        d.sophosSettingsPanel = d.new SophosTablePanel();
        // the panel's own table needs the workbench's label decorator; an empty one of its kind stands in
        d.sophosSettingsPanel.table = new EntityChildrenTable(h.manager, new TableViewer(h.shell));
        // Final locals let the anonymous Callable below reach the dialog and the set.
        final EntityDialog dialog = d;
        final Entity set = EntityStoreDelegate.createDefaultedEntity(h.es, "SophosConfigSet");
        set.setStringField("name", "Empty");
        // answeringMessages runs the Callable and returns its result, and the messages raised
        // during the call end up in h.messages.
        assertFalse(h.answeringMessages(new Callable<Boolean>() {
            public Boolean call() {
                return dialog.performFinish(set);
            }
        }));
        // The set was never given rows, so the only message is the empty-set error.
        assertEquals("[Sophos Error: Enter a configuration item.]", h.messages.toString());
    }
}
