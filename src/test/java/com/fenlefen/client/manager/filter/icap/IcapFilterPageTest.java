/*
 * Two ICAP checks. The first adds a server to the root's first ICAPServerGroup, points the filter
 * page's server reference at it and expects the finished filter to hold that key. The second opens
 * the header dialog for a server in its own shell. The dialog refuses the Encapsulated header with
 * a message and stores no child. It then accepts X-Client-IP in the same dialog, and one
 * ICAPHeader is expected under the server.
 */
package com.fenlefen.client.manager.filter.icap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.attr.ESPKReferenceSummaryAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.commands.EntityKeyHolder;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.junit.Rule;
import org.junit.Test;

public class IcapFilterPageTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void chosenServerIsStoredInTheFilter() throws Exception {
        // The harness store is expected to already hold an ICAPServerGroup under the root.
        Entity group = h.es.getEntity(ESUtil.getFirstChildOfType(h.es, h.es.getRootPK(), "ICAPServerGroup"));
        Entity server = EntityStoreDelegate.createDefaultedEntity(h.es, "ICAPServer");
        server.setStringField("name", "Scanner");
        server = h.es.getEntity(h.es.addEntity(group.getPK(), server));
        FenlefenPage page = h.configure("IcapFilter", IcapGUIFilter.class).get(0);
        ((ESPKReferenceSummaryAttribute) page.getAttribute("icapServer")).getRefAsText().setPK(server.getPK());
        assertEquals(server.getPK(), h.finish().getReferenceValue("icapServer"));
    }

    @Test
    public void headerDialogRefusesEncapsulatedButTakesExtensionHeaders() throws Exception {
        Entity server = EntityStoreDelegate.createDefaultedEntity(h.es, "ICAPServer");
        server.setStringField("name", "Scanner");
        server = h.es.getEntity(h.es.addEntity(h.es.getRootPK(), server));
        // A separate shell owns the dialog, and the finally block disposes it even if an assertion
        // fails.
        Shell shell = new Shell();
        try {
            ICAPHeaderDialog dlg = new ICAPHeaderDialog(shell, h.manager, h.es.getTypeForName("ICAPHeader"), new EntityKeyHolder(server));
            // Chooses the dialog layout by file name before the dialog is opened.
            dlg.setFlavor("icap_header_dialog.xml");
            dlg.setBlockOnOpen(false);
            dlg.open();
            ((TextAttribute) dlg.getAttribute("name")).setText("Encapsulated");
            ((TextAttribute) dlg.getAttribute("value")).setText("req-hdr=0");
            h.ok(dlg);
            assertTrue(h.messages.toString(), h.messages.get(0).contains("Preview"));
            // The refusal left the store unchanged, so the second ok in the same dialog is the
            // first to add a header.
            assertEquals(0, h.es.listChildren(server.getPK(), h.es.getTypeForName("ICAPHeader")).size());
            ((TextAttribute) dlg.getAttribute("name")).setText("X-Client-IP");
            h.ok(dlg);
            assertEquals(h.messages.toString(), 1, h.es.listChildren(server.getPK(), h.es.getTypeForName("ICAPHeader")).size());
        } finally {
            shell.dispose();
        }
    }
}
