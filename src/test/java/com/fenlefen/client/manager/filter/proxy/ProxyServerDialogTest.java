/*
 * Checks that a proxy server typed into the dialog is saved as a child of the first proxy server
 * group under the root, with each field stored under its own type. The dialog is opened without
 * blocking so the test can fill it and press OK through the harness. The test then reads the
 * group's children back from the store.
 */
package com.fenlefen.client.manager.filter.proxy;

import static org.junit.Assert.assertEquals;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;

import java.util.Collection;

import org.junit.Rule;
import org.junit.Test;

public class ProxyServerDialogTest {
    @Rule
    public final FilterPageHarness h = new FilterPageHarness();

    @Test
    public void serverEnteredInTheDeclarativeDialogIsAddedToTheGroup() throws Exception {
        ESPK groupPK = ESUtil.getFirstChildOfType(h.es, h.es.getRootPK(), "ProxyServerGroup");
        ProxyServerDialog dlg = new ProxyServerDialog(h.shell, h.manager, h.es.getTypeForName("ProxyServer"), groupPK);
        // Without this, open would wait until the dialog closed, and the field settings below
        // would never run while it is showing.
        dlg.setBlockOnOpen(false);
        dlg.open();
        ((TextAttribute) dlg.getAttribute("name")).setText("Outbound");
        ((TextAttribute) dlg.getAttribute("host")).setText("localhost");
        ((TextAttribute) dlg.getAttribute("port")).setText("3128");
        ((RadioGroupAttribute) dlg.getAttribute("scheme")).setText("https");
        h.ok(dlg);
        Collection<ESPK> servers = h.es.listChildren(groupPK, h.es.getTypeForName("ProxyServer"));
        // Exactly one child confirms that OK added a single server, and the messages explain any
        // other count.
        assertEquals(h.messages.toString(), 1, servers.size());
        Entity server = h.es.getEntity(servers.iterator().next());
        assertEquals("Outbound", server.getStringValue("name"));
        assertEquals("localhost", server.getStringValue("host"));
        // The port is typed as text "3128" but read back as the integer 3128.
        assertEquals(3128, server.getIntegerValue("port"));
        assertEquals("https", server.getStringValue("scheme"));
    }
}
