/*
 * Imports the stock WSDL into a fresh store, with every service bound to the default HTTP
 * interface. Before deleting, it checks that the import made a policy container and an XMLFirewall
 * listener under that interface. Deleting the web service must then remove the service, its
 * container, every WSFilter in the store and the listener. The HTTP interface itself must stay.
 */
package com.fenlefen.client.manager.actions.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.XMLEntityStore;
import com.fenlefen.wsdl.Service;
import com.fenlefen.wsdl.WSDLRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WebServiceDeleteatronTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Deleting an imported web service removes it, its generated policies and its listener, and keeps the HTTP interface. */
    @Test
    public void deleteRemovesWhatTheImportMade() throws Exception {
        XMLEntityStore es = new XMLEntityStore();
        es.connect(new File(tmp.getRoot(), "store.xml").getPath(), new Properties());
        // In these paths each step is [Type] with an optional name=Value, read from the root down.
        Entity http = EntityStoreDelegate.getEntity(es, "/[NetService]name=Service/[HTTP]name=Default Services");
        // The new group is created under the web service repository, and the import places its
        // services in it.
        Entity group = EntityStoreDelegate.create(es, EntityStoreDelegate.getEntity(es, "/[WebServiceRepository]").getPK(), "WebServiceGroup",
            new Object[][] {{"name", "Services"}});
        WebServiceGenerator gen = new WebServiceGenerator(es);
        WSDLRetriever r = gen.retrieveDocument(WebServiceDeleteatronTest.class.getResource("/com/fenlefen/wsdl/stock.wsdl").toString());
        // There is one BindingInfo per service in the WSDL, and all of them use the same HTTP
        // interface.
        List<WebServiceGenerator.BindingInfo> bis = new ArrayList<WebServiceGenerator.BindingInfo>();
        for (Service s : r.getDocument().getWebServices()) {
            bis.add(new WebServiceGenerator.BindingInfo(s, http));
        }
        gen.addWebServices(group, r, bis);
        Entity ws = EntityStoreDelegate.getEntity(es, "/[WebServiceRepository]/[WebServiceGroup]name=Services/[WebService]name=StockService");
        // The container lookup takes the service entity, and after the delete it is called with
        // the same entity read before the delete.
        assertNotNull(WebServiceDeleteatron.getDefaultCircuitContainer(es, ws));
        assertNotNull(EntityStoreDelegate.getEntity(es, "/[NetService]/[HTTP]name=Default Services/[XMLFirewall]"));

        new WebServiceDeleteatron(es, ws).deleteWS();

        assertNull(EntityStoreDelegate.getEntity(es, "/[WebServiceRepository]/[WebServiceGroup]name=Services/[WebService]name=StockService"));
        assertNull(WebServiceDeleteatron.getDefaultCircuitContainer(es, ws));
        // WSFilter entities are counted anywhere under the root, so a leftover filter in any
        // policy fails the test.
        assertEquals(0, EntityStoreDelegate.getDescendantPKs(es, es.getRootPK(), "WSFilter").size());
        // Only the XMLFirewall child is gone. The next line checks that its parent, the HTTP
        // interface, still exists.
        assertNull(EntityStoreDelegate.getEntity(es, "/[NetService]/[HTTP]name=Default Services/[XMLFirewall]"));
        assertNotNull(EntityStoreDelegate.getEntity(es, "/[NetService]/[HTTP]name=Default Services"));
    }
}
