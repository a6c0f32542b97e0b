/*
 * Opens the static file dialog on a new HTTP group and presses OK twice. A relative path is
 * refused with a message about the path. A slash-led path with a trailing space is then accepted,
 * and exactly one StaticFile child is stored. Its path is trimmed and the backslashes in the file
 * name become forward slashes.
 */
package com.fenlefen.client.manager.filter.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;

import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;

public class StaticFileDialogTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void pathMustBeAbsoluteAndTheFileIsStoredWithForwardSlashes() throws Exception {
        Entity http = EntityStoreDelegate.createDefaultedEntity(h.es, "HTTP");
        http.setStringField("name", "Default Services");
        ESPK httpPK = h.es.addEntity(h.es.getRootPK(), http);
        StaticFileDialog dlg = new StaticFileDialog(h.shell, h.manager, h.es.getTypeForName("StaticFile"), httpPK);
        // Not blocking lets open return at once, so the test can fill and submit the dialog.
        dlg.setBlockOnOpen(false);
        dlg.open();
        TextAttribute path = (TextAttribute) dlg.page.getAttribute("uriprefix");
        path.setText("logo.png");
        ((TextAttribute) dlg.page.getAttribute("file")).setText("C:\\web\\logo.png");
        h.ok(dlg);
        assertTrue(h.messages.toString(), h.messages.get(0).toLowerCase().contains("path"));
        // The trailing space checks trimming: the stored path asserted below is "/logo.png".
        path.setText("/logo.png ");
        h.ok(dlg);
        Collection<ESPK> files = h.es.listChildren(httpPK, h.es.getTypeForName("StaticFile"));
        assertEquals(h.messages.toString(), 1, files.size());
        Entity file = h.es.getEntity(files.iterator().next());
        assertEquals("/logo.png", file.getStringValue("uriprefix"));
        // "C:\web\logo.png" is stored as "C:/web/logo.png", each backslash replaced by a forward
        // slash.
        assertEquals("C:/web/logo.png", file.getStringValue("file"));
    }
}
