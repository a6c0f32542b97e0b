/*
 * Drives the WSDL actions that ClientManager serves under WSDLActionLookupService's name, against
 * a FilterPageHarness store. Each test copies a WSDL resource into a temporary file, imports its
 * web service into the store, then runs an action while a repeating display timer answers each
 * dialog the action opens. The timer steps through wizards, picks from list dialogs, and closes
 * every other window, recording their titles in closed and the list rows in listed for the
 * asserts. The driving flag, cleared in close, ends the timer chain after each test, and the
 * registry file property is cleared there as well.
 */
package com.fenlefen.client.manager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.fenlefen.client.manager.actions.services.WebServiceGenerator;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.swt.wsdl.WSDLActionLookupService;
import com.fenlefen.client.swt.wsdl.WSDLWizardDialog;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.uddi.WSDLRegistry;
import com.fenlefen.ws.ResourceCache;
import com.fenlefen.wsdl.Service;
import com.fenlefen.wsdl.WSDLRetriever;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ListDialog;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The WSDL actions the client hands out for WSDLActionLookupService. */
public class ManagerWSDLActionLookupServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public final FilterPageHarness s = new FilterPageHarness();

    /**
     * Read by the timer on each round; once it is false the Runnable returns without rescheduling
     * itself, which ends the chain.
     */
    private boolean driving = true;
    /**
     * Titles of the windows the timer closed because they were neither a wizard nor a list dialog;
     * an empty list means no such window appeared.
     */
    private List<String> closed = new ArrayList<String>();
    /**
     * Text of every row of each list dialog seen, in table order.
     */
    private List<String> listed = new ArrayList<String>();

    @After
    public void close() {
        driving = false;
        // The publish test points the registry at a file in the temporary folder; clearing the
        // property keeps that setting out of later tests in the same JVM.
        System.clearProperty(WSDLRegistry.FILE_PROPERTY);
    }

    private void copy(String resource, File to) throws Exception {
        // REPLACE_EXISTING lets the re-sync test copy its second WSDL over the first at the same
        // path, so the imported service's URL now yields the changed content.
        InputStream in = getClass().getResourceAsStream("/com/fenlefen/wsdl/" + resource);
        try {
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            in.close();
        }
    }

    /**
     * Steps through the re-sync wizard as a user would (Next, name and comment of the new version,
     * Finish) and picks the first entry of a list dialog, recording the entries; any other window
     * is closed and its title recorded.
     */
    private void driveDialogs() {
        final Display d = Display.getDefault();
        // Runs on the display thread every 200 ms, rescheduling itself at the end of each round,
        // so it keeps polling the shells while the action's modal dialogs run their own event
        // loops.
        d.timerExec(200, new Runnable() {
            public void run() {
                if (!driving) {
                    return;
                }
                for (Shell sh : d.getShells()) {
                    // Disposed and hidden shells are skipped, so a window closed in one round is
                    // not handled again in the next.
                    if (sh.isDisposed() || !sh.isVisible()) {
                        continue;
                    }
                    if (sh.getData() instanceof WSDLWizardDialog) {
                        WSDLWizardDialog w = (WSDLWizardDialog) sh.getData();
                        // On the wizard's first page (no previous page) it presses Next; on a
                        // later page it fills the empty text boxes and presses Finish. Each step
                        // takes one timer round.
                        if (w.getCurrentPage().getPreviousPage() == null) {
                            w.nextPressed();
                        } else {
                            fill((Composite) w.getCurrentPage().getControl());
                            press(sh, "Finish");
                        }
                    } else if (sh.getData() instanceof ListDialog) {
                        Table list = (Table) find(sh, Table.class);
                        for (TableItem item : list.getItems()) {
                            listed.add(item.getText());
                        }
                        // The first row is selected before OK, so the dialog returns that entry.
                        list.setSelection(0);
                        press(sh, "OK");
                    } else {
                        closed.add(sh.getText());
                        sh.close();
                    }
                }
                d.timerExec(200, this);
            }
        });
    }

    /**
     * Recursively puts "test" into every text box that is editable, enabled and empty. Boxes that
     * already hold a value keep what the wizard filled in.
     */
    private static void fill(Composite c) {
        for (Control child : c.getChildren()) {
            if (child instanceof Text && ((Text) child).getEditable() && child.isEnabled() && ((Text) child).getText().isEmpty()) {
                ((Text) child).setText("test");
            } else if (child instanceof Composite) {
                fill((Composite) child);
            }
        }
    }

    /**
     * Depth-first search that returns the first control of the given class, or null if there is
     * none. A child that matches is returned before its own children are searched.
     */
    private static Control find(Composite c, Class<?> type) {
        for (Control child : c.getChildren()) {
            Control found = type.isInstance(child) ? child : child instanceof Composite ? find((Composite) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean press(Composite c, String label) {
        for (Control child : c.getChildren()) {
            // Mnemonic ampersands are removed before comparing, so a button labelled "&Finish"
            // matches "Finish".
            if (child instanceof Button && ((Button) child).getText().replace("&", "").equals(label)) {
                // A matching but disabled button still ends the search with true without firing;
                // the dialog stays open, so the next timer round tries again.
                if (child.isEnabled()) {
                    // Sends a Selection event to the button's listeners, as a click would.
                    child.notifyListeners(SWT.Selection, null);
                }
                return true;
            } else if (child instanceof Composite && press((Composite) child, label)) {
                return true;
            }
        }
        return false;
    }

    /** The web service StockService imported from the WSDL file into the store. */
    private Entity importService(File wsdl) throws Exception {
        // Every service in the WSDL is bound to the HTTP services entry at this path.
        Entity http = EntityStoreDelegate.getEntity(s.es, "/[NetService]name=Service/[HTTP]name=Default Services");
        // A new group named Services under the web service repository receives the import; the
        // lookup in the return statement depends on that name and on the service being
        // StockService.
        Entity group = EntityStoreDelegate.create(s.es, EntityStoreDelegate.getEntity(s.es, "/[WebServiceRepository]").getPK(), "WebServiceGroup",
            new Object[][] {{"name", "Services"}});
        WebServiceGenerator gen = new WebServiceGenerator(s.es);
        WSDLRetriever r = gen.retrieveDocument(wsdl.toURI().toString());
        List<WebServiceGenerator.BindingInfo> bis = new ArrayList<WebServiceGenerator.BindingInfo>();
        for (Service svc : r.getDocument().getWebServices()) {
            bis.add(new WebServiceGenerator.BindingInfo(svc, http));
        }
        gen.addWebServices(group, r, bis);
        // The solution pack's resource repository is reloaded and the store's resource cache
        // rebuilt from it after the import, before any action runs.
        s.es.getSolutionPack().loadResourceRepository();
        s.es.rc = new ResourceCache(s.es.getSolutionPack().getResourceRepository());
        return EntityStoreDelegate.getEntity(s.es, "/[WebServiceRepository]/[WebServiceGroup]name=Services/[WebService]name=StockService");
    }

    private WSDLActionLookupService service() {
        // The service object is looked up by the interface's canonical class name.
        return (WSDLActionLookupService) s.manager.getServiceObject(WSDLActionLookupService.class.getCanonicalName());
    }

    /** Re-sync of a web service from its changed WSDL replaces the operations in the store. */
    @Test
    public void resyncTakesTheOperationsOfTheChangedWsdl() throws Exception {
        File wsdl = tmp.newFile("stock.wsdl");
        copy("stock.wsdl", wsdl);
        Entity ws = importService(wsdl);
        // The resource set ID before the re-sync; afterwards the test expects a different one.
        String oldSet = ws.getStringValue("resourceSetID");

        copy("stock2.wsdl", wsdl);
        driveDialogs();
        service().getResyncWSDLAction(ws).run();

        // Apart from the wizard, no window may have appeared during the re-sync.
        assertEquals(new ArrayList<String>(), closed);
        ws = s.es.getEntity(ws.getPK());
        assertNotEquals(oldSet, ws.getStringValue("resourceSetID"));
        // Operation names are compared through a TreeSet, so the order of the stored values and
        // any duplicates among them do not matter.
        assertEquals(Arrays.asList("{http://example.org/stock}GetQuote(SOAP 1.1)", "{http://example.org/stock}Sell(SOAP 1.1)"),
            new ArrayList<String>(new TreeSet<String>(ws.getStringValues("operations"))));
        List<String> rows = new ArrayList<String>();
        for (ESPK pk : EntityStoreDelegate.getDescendantPKs(s.es, s.es.getRootPK(), "OperationCircuitReference")) {
            rows.add(s.es.getEntity(pk).getStringValue("name"));
        }
        // There are eight OperationCircuitReference entities in the whole store, yet they carry
        // only the two operation names of the new WSDL.
        assertEquals(8, rows.size());
        assertEquals(Arrays.asList("{http://example.org/stock}GetQuote(SOAP 1.1)", "{http://example.org/stock}Sell(SOAP 1.1)"),
            new ArrayList<String>(new TreeSet<String>(rows)));
    }

    /** A published WSDL is found for its web service and is the one picked from the registry. */
    @Test
    public void publishedWsdlIsFoundAndPickedFromTheRegistry() throws Exception {
        // Points the registry at a fresh file in the temporary folder, which both the publish and
        // the find action below then use.
        System.setProperty(WSDLRegistry.FILE_PROPERTY, new File(tmp.getRoot(), "registry.txt").getPath());
        File wsdl = tmp.newFile("stock.wsdl");
        copy("stock.wsdl", wsdl);
        Entity ws = importService(wsdl);
        driveDialogs();

        service().getPublishWSDLAction(ws, "stock.wsdl").run();
        // Publishing opens exactly one window the timer does not handle itself, titled Publish
        // WSDL, which it closes.
        assertEquals(Arrays.asList("Publish WSDL"), closed);
        service().getFindWSDLAction(ws, "stock.wsdl").run();
        // The find action offers a single registry entry, the service name and the WSDL file's
        // URI, and the timer picks it.
        assertEquals(Arrays.asList("StockService - " + wsdl.toURI()), listed);
        // The URL of the picked entry is then what getWSDLUrlFromRepo reports.
        assertEquals(wsdl.toURI().toString(), service().getWSDLUrlFromRepo());
    }
}
