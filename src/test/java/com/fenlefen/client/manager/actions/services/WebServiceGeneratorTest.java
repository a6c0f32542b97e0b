/*
 * Covers three import paths for the stock WSDL. The first is a plain import, written to disk and
 * read back by a second store. The second is a secured import that runs the GUI generator's steps
 * by hand in a staging store and then merges them into the main store. The third is the listeners
 * page of the import wizard, whose Finish check depends on the service's relative path. The two
 * GUI-side tests register the store through a client manager, because they need its resource
 * handles, the system policies or the page.
 */
package com.fenlefen.client.manager.actions.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.app.ClientManager;
import com.fenlefen.client.manager.tree.DefaultTreeItem;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.client.policy.Util;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.XMLEntityStore;
import com.fenlefen.ws.PolicyItems;
import com.fenlefen.wsdl.Service;
import com.fenlefen.wsdl.WSDLRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WebServiceGeneratorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A WSDL imported into a new store (shipped types and content) is kept when the store is opened again. */
    @Test
    public void importedServiceIsInTheStoreAfterReopening() throws Exception {
        String path = new File(tmp.getRoot(), "store.xml").getPath();
        XMLEntityStore es = new XMLEntityStore();
        es.connect(path, new Properties());
        Entity http = EntityStoreDelegate.getEntity(es, "/[NetService]name=Service/[HTTP]name=Default Services");
        Entity group = EntityStoreDelegate.create(es, EntityStoreDelegate.getEntity(es, "/[WebServiceRepository]").getPK(), "WebServiceGroup",
            new Object[][] {{"name", "Services"}});
        WebServiceGenerator gen = new WebServiceGenerator(es);
        WSDLRetriever r = gen.retrieveDocument(WebServiceGeneratorTest.class.getResource("/com/fenlefen/wsdl/stock.wsdl").toString());
        List<WebServiceGenerator.BindingInfo> bis = new ArrayList<WebServiceGenerator.BindingInfo>();
        for (Service s : r.getDocument().getWebServices()) {
            bis.add(new WebServiceGenerator.BindingInfo(s, http));
        }
        gen.addWebServices(group, r, bis);
        // Disconnecting before opening a second store on the same path means the assertions read
        // what was written to the file.
        es.disconnect();

        XMLEntityStore again = new XMLEntityStore();
        again.connect(path, new Properties());
        Entity ws = EntityStoreDelegate.getEntity(again, "/[WebServiceRepository]/[WebServiceGroup]name=Services/[WebService]name=StockService");
        assertFalse(ws.getStringValues("operations").isEmpty());
        // Takes the first WSFilter found, whose webService reference must lead back to the
        // imported StockService.
        ESPK filterPK = EntityStoreDelegate.getDescendantPKs(again, again.getRootPK(), "WSFilter").iterator().next();
        assertEquals(ws.getPK(), again.getEntity(again.getEntity(filterPK).getReferenceValue("webService")).getPK());
        Entity firewall = EntityStoreDelegate.getEntity(again, "/[NetService]/[HTTP]name=Default Services/[XMLFirewall]");
        // The listener made by the import must point to a policy, which is a FilterCircuit entity.
        assertEquals("FilterCircuit", again.getEntity(firewall.getReferenceValue("filterCircuit")).getType().getName());
    }

    /** A WSDL imported with a secured client-facing side keeps its operations beside the chosen policies. */
    @Test
    public void securedImportKeepsTheOperations() throws Exception {
        String path = new File(tmp.getRoot(), "store.xml").getPath();
        ClientManager m = new ClientManager();
        ManagerEntityStore es = (ManagerEntityStore) m.registerEntityStore(new XMLEntityStore(), new Properties(), "", path);
        es.connect(path, new Properties());
        Entity group = EntityStoreDelegate.create(es, EntityStoreDelegate.getEntity(es, "/[WebServiceRepository]").getPK(), "WebServiceGroup",
            new Object[][] {{"name", "Services"}});
        // The retriever is built from the registered store's resource handles and run directly,
        // without going through a generator.
        WSDLRetriever r = new WSDLRetriever(es.rc.rm, es.rc, WebServiceGeneratorTest.class.getResource("/com/fenlefen/wsdl/stock.wsdl").toString());
        r.run();
        // what GUIWebServiceGenerator.addWebService does once the wizard and the secure client dialog are answered
        GUIWebServiceGenerator gen = new GUIWebServiceGenerator(m);
        // The staging store must be initialised before it is read. The group's staging peer gives
        // the key in staging under which services are processed.
        StagingSetupProcessBase ss = new StagingSetupProcessBase(es, group);
        ss.initStagingStore();
        gen.staging = ss.getStagingStore();
        gen.wscPK = gen.staging.getStagingPeer(es, group.getPK()).getPK();
        List<WebServiceGenerator.BindingInfo> bis = new ArrayList<WebServiceGenerator.BindingInfo>();
        for (Service s : r.getDocument().getWebServices()) {
            // There is no interface here, only the relative path "/stock", and the remaining
            // binding details are null.
            bis.add(new WebServiceGenerator.BindingInfo(s, null, "/stock", null, null));
        }
        gen.policyGenerator = new PolicyGenerator(gen.staging.es);
        // The WSDL is processed into the staging store, not the main one. The main store changes
        // only when mergeStaging runs.
        new WSDLProcessor(gen.staging.es, gen.wscPK, r.getDocument(), bis, gen.policyGenerator, false, r.getResourceSetID()).run();
        gen.storeDocuments(bis);
        // Applies the system policy named "https_username_token" to the client side of each
        // binding. The first assertion expects this name as the service's endpointPolicy.
        gen.processWSClientSidePolicy(es.rc, bis, new PolicyItems(m.getSystemWSPolicies().getPolicy("https_username_token"), null, null));
        Util.touch(es, es.getRootPK(), "CircuitContainer", "Generated Policies");
        // Once merged, the service is read from the main store, where it must have both the policy
        // and the two operations from the WSDL.
        gen.mergeStaging(bis);

        Entity ws = EntityStoreDelegate.getEntity(es, "/[WebServiceRepository]/[WebServiceGroup]name=Services/[WebService]name=StockService");
        assertEquals("https_username_token", ws.getStringValue("endpointPolicy"));
        assertEquals(2, ws.getStringValues("operations").size());
    }

    /** The listeners page of the import wizard: a path without the leading "/" keeps Finish off, also beside a firewall listener. */
    @Test
    public void invalidPathBesideAFirewallListenerKeepsFinishOff() throws Exception {
        String path = new File(tmp.getRoot(), "store.xml").getPath();
        ClientManager m = new ClientManager();
        ManagerEntityStore es = (ManagerEntityStore) m.registerEntityStore(new XMLEntityStore(), new Properties(), "", path);
        es.connect(path, new Properties());
        // The page's controls are never created. Its combos and maps are set directly, with a
        // plain shell as parent for the combos.
        Shell shell = new Shell();
        SelectInterfacePage page = new SelectInterfacePage(m);
        page.servicesCombo = new Combo(shell, SWT.READ_ONLY);
        page.servicesCombo.add("StockService");
        page.servicesCombo.select(0);
        page.pathsCombo = new Combo(shell, SWT.BORDER);
        page.pathsCombo.setText("/stock");
        Vector<TreeItem> checked = new Vector<TreeItem>();
        // The service's checked listeners are a firewall listener and an HTTP interface, so the
        // path check runs with a firewall among them.
        checked.add(listener(m, es.getTypeForName("XMLFirewall")));
        checked.add(listener(m, es.getTypeForName("HTTP")));
        page.selectedDeploymentsForService.put("StockService", checked);
        page.relativePaths.put("StockService", "/stock");
        // The stored relative path decides the result. "/stock" allows Finish, and "stock",
        // without its leading slash, does not.
        assertTrue(page.canFinish());
        page.relativePaths.put("StockService", "stock");
        assertFalse(page.canFinish());
        shell.dispose();
    }

    /**
     * Builds a tree item whose getEntity returns a new entity of the given type that was never
     * stored, so the page sees only the listener's type. The item has no viewer.
     */
    private static TreeItem listener(ClientManager m, EntityType type) throws Exception {
        final Entity e = new Entity(type);
        return new DefaultTreeItem(type.getName(), m, null) {
            public Entity getEntity() {
                return e;
            }
        };
    }
}
