package com.fenlefen.client.manager.filter.proxy;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;

import java.util.Collection;

import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProxyServerDialogTest {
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
    public void serverEnteredInTheDeclarativeDialogIsAddedToTheGroup() throws Exception {
        ESPK groupPK = ESUtil.getFirstChildOfType(h.es, h.es.getRootPK(), "ProxyServerGroup");
        ProxyServerDialog dlg = new ProxyServerDialog(shell, h.manager, h.es.getTypeForName("ProxyServer"), groupPK);
        dlg.setBlockOnOpen(false);
        dlg.open();
        ((TextAttribute) dlg.getAttribute("name")).setText("Outbound");
        ((TextAttribute) dlg.getAttribute("host")).setText("localhost");
        ((TextAttribute) dlg.getAttribute("port")).setText("3128");
        ((RadioGroupAttribute) dlg.getAttribute("scheme")).setText("https");
        h.pressOk(dlg);
        Collection<ESPK> servers = h.es.listChildren(groupPK, h.es.getTypeForName("ProxyServer"));
        assertEquals(h.messages.toString(), 1, servers.size());
        Entity server = h.es.getEntity(servers.iterator().next());
        assertEquals("Outbound", server.getStringValue("name"));
        assertEquals("localhost", server.getStringValue("host"));
        assertEquals(3128, server.getIntegerValue("port"));
        assertEquals("https", server.getStringValue("scheme"));
    }
}
