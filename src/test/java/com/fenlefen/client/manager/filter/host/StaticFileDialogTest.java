package com.fenlefen.client.manager.filter.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;

import java.util.Collection;

import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StaticFileDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FilterPageHarness h;
    private Shell shell;

    @Before
    public void open() throws Exception {
        h = new FilterPageHarness(tmp.getRoot());
        shell = new Shell();
    }

    @After
    public void close() {
        shell.dispose();
        h.close();
    }

    @Test
    public void pathMustBeAbsoluteAndTheFileIsStoredWithForwardSlashes() throws Exception {
        Entity http = EntityStoreDelegate.createDefaultedEntity(h.es, "HTTP");
        http.setStringField("name", "Default Services");
        ESPK httpPK = h.es.addEntity(h.es.getRootPK(), http);
        StaticFileDialog dlg = new StaticFileDialog(shell, h.manager, h.es.getTypeForName("StaticFile"), httpPK);
        dlg.setBlockOnOpen(false);
        dlg.open();
        TextAttribute path = (TextAttribute) dlg.page.getAttribute("uriprefix");
        path.setText("logo.png");
        ((TextAttribute) dlg.page.getAttribute("file")).setText("C:\\web\\logo.png");
        h.pressOk(dlg);
        assertTrue(h.messages.toString(), h.messages.get(0).toLowerCase().contains("path"));
        path.setText("/logo.png ");
        h.pressOk(dlg);
        Collection<ESPK> files = h.es.listChildren(httpPK, h.es.getTypeForName("StaticFile"));
        assertEquals(h.messages.toString(), 1, files.size());
        Entity file = h.es.getEntity(files.iterator().next());
        assertEquals("/logo.png", file.getStringValue("uriprefix"));
        assertEquals("C:/web/logo.png", file.getStringValue("file"));
    }
}
