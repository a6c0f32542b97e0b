/*
 * Opens XML stores through ClientManager in the same steps the client takes at start-up, then
 * checks rules the manager keeps on an open store. These rules cover the filter palette, export
 * and import of policies, undo of a field edit, and entities read from the store being detached
 * copies. The open helper registers and connects the store, can add test filter types, then runs
 * the load job and finishLoading. An observer added in start records the event of each SelectEvent
 * the manager sends, and add creates and stores named entities under a parent.
 */
package com.fenlefen.client.manager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.Manager.SelectEvent;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.commands.EditFieldCommand;
import com.fenlefen.client.manager.filter.GUIFilter;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.XMLEntityStore;
import com.fenlefen.es.xes.PortableESPK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Opening a store as the client starts, and the rules the manager keeps on an open store. */
public class StoreStartTest {
    /**
     * Three filter types: an abstract base with a class constant, a concrete subtype with one, and
     * a concrete type without one. The palette test expects only the concrete type that has a
     * class.
     */
    private static final String TYPES = "<entityTypes>"
        + "<entityType name='ProbeBase' extends='Filter' abstract='true'>"
        + "<constant name='class' type='string' value='com.fenlefen.circuit.util.TrueFilter'/></entityType>"
        + "<entityType name='Probe' extends='ProbeBase'>"
        + "<constant name='class' type='string' value='com.fenlefen.circuit.util.TrueFilter'/></entityType>"
        + "<entityType name='ClasslessProbe' extends='Filter'/>"
        + "</entityTypes>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ClientManager manager;
    /**
     * Events in the order the manager sent them; the observer casts every notification argument to
     * SelectEvent.
     */
    private final List<SelectEvent.Event> events = new ArrayList<SelectEvent.Event>();

    @Before
    public void start() {
        // Creates the SWT display on the test thread before the manager is built.
        Display.getDefault();
        manager = new ClientManager();
        manager.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                events.add(((SelectEvent) arg).event);
            }
        });
    }

    /** The calls of ClientManager.openStore, in its order, with test filter types added once connected. */
    private ManagerEntityStore open(String name, boolean probes) throws Exception {
        String url = new File(tmp.getRoot(), name).getAbsolutePath();
        ManagerEntityStore es = (ManagerEntityStore) manager.registerEntityStore(new XMLEntityStore(), new Properties(), "", url);
        es.connect(url, new Properties());
        // Types are added after connect and before the load job, so they already exist when the
        // store is initialised.
        if (probes) {
            es.addType(new ByteArrayInputStream(TYPES.getBytes("UTF-8")));
        }
        // The load job runs synchronously on this thread with a progress monitor that reports
        // nowhere.
        manager.initializeEntityStore("Loading " + name, url).run(new NullProgressMonitor());
        manager.finishLoading(url);
        return es;
    }

    private Entity add(ManagerEntityStore es, ESPK parent, String type, String name) throws EntityStoreException {
        Entity e = EntityStoreDelegate.createDefaultedEntity(es, type);
        e.setStringField("name", name);
        return es.getEntity(es.addEntity(parent, e));
    }

    @Test
    public void newStoreIsSelectedLoadedAndItsPaletteHoldsOnlyConcreteTypesWithAClass() throws Exception {
        ManagerEntityStore es = open("new.xml", true);
        assertSame(es, manager.getSelectedEntityStore());
        // Opening the store selects it and sends exactly one event, LOADED.
        assertEquals(Collections.singletonList(SelectEvent.Event.LOADED), events);
        Set<String> palette = new HashSet<String>();
        for (GUIFilter g : es.getTypesContainer().getAllFilters()) {
            palette.add(g.getEntityType().getName());
        }
        // TrueFilter comes from the store's own types and Probe from the test types. The abstract
        // ProbeBase and the classless ClasslessProbe stay out of the palette.
        assertTrue(palette.contains("TrueFilter"));
        assertTrue(palette.contains("Probe"));
        assertFalse(palette.contains("ProbeBase"));
        assertFalse(palette.contains("ClasslessProbe"));
    }

    @Test
    public void exportedPolicyImportsIntoAnotherStoreWithItsFilters() throws Exception {
        ManagerEntityStore from = open("from.xml", false);
        Entity policy = add(from, from.getRootPK(), "FilterCircuit", "Login");
        add(from, policy.getPK(), "TrueFilter", "Check");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Exports only the policy's subtree, protected with the test export passphrase.
        from.exportContents(out, Collections.singletonList(policy.getPK()), ManagerIOActionFactory.EXPORT_PASSPHRASE_TEST);

        ManagerEntityStore to = open("to.xml", false);
        to.importData(new ByteArrayInputStream(out.toByteArray()));
        Entity copy = null;
        // Finds the imported policy by name among the FilterCircuit children of the new root. If
        // none matches, copy stays null and the next loop fails.
        for (ESPK pk : to.listChildren(to.getRootPK(), to.getTypeForName("FilterCircuit"))) {
            if ("Login".equals(to.getEntity(pk).getStringValue("name"))) {
                copy = to.getEntity(pk);
            }
        }
        List<String> filters = new ArrayList<String>();
        for (ESPK pk : to.listChildren(copy.getPK(), null)) {
            filters.add(to.getEntity(pk).getStringValue("name"));
        }
        // Exactly one filter, Check, comes over as a child of the imported policy.
        assertEquals(Collections.singletonList("Check"), filters);
    }

    @Test
    public void wholeStoreExportMergesIntoTheRootOfANewStoreAndOfItsOwn() throws Exception {
        ManagerEntityStore from = open("from.xml", false);
        // The policy refers out of itself to an SMTP server and a policy category, and within
        // itself through its start and success links.
        Entity server = add(from, at(from, "/[SMTPServerGroup]name=SMTP Servers").getPK(), "SMTPServer", "Relay");
        Entity policy = add(from, at(from, "/[CircuitContainer]name=Policy Library").getPK(), "FilterCircuit", "Notify");
        Entity check = add(from, policy.getPK(), "TrueFilter", "Check");
        Entity send = add(from, policy.getPK(), "SmtpFilter", "Send");
        send.setReferenceField("smtpServer", server.getPK());
        from.updateEntity(send);
        check.setReferenceField("successNode", send.getPK());
        from.updateEntity(check);
        policy.setReferenceField("start", check.getPK());
        policy.setReferenceField("category", at(from, "/[PolicyCategoryGroup]name=Policy Categories/[PolicyCategory]name=generated").getPK());
        from.updateEntity(policy);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Exporting from the root key takes in the whole store.
        from.exportContents(out, Collections.singletonList(from.getRootPK()), ManagerIOActionFactory.EXPORT_PASSPHRASE_TEST);
        // The source's start link is cleared after the export, so importing the same data back
        // into the source has to restore it.
        policy.setReferenceField("start", EntityStore.ES_NULL_PK);
        from.updateEntity(policy);

        ManagerEntityStore to = open("to.xml", false);
        // The new store reports 4 imported entries, as many as the entities the test added: Relay,
        // Notify, Check and Send.
        assertEquals(4, to.importData(new ByteArrayInputStream(out.toByteArray())).size());
        // Importing back into the source returns an empty list, yet the next assert shows the
        // cleared start link restored.
        assertTrue(from.importData(new ByteArrayInputStream(out.toByteArray())).isEmpty());
        assertEquals(check.getPK(), from.getEntity(policy.getPK()).getReferenceValue("start"));
        XMLEntityStore reopened = new XMLEntityStore();
        reopened.connect(new File(tmp.getRoot(), "to.xml").getAbsolutePath(), null);
        // The same checks run on both live stores and on to.xml read by a fresh store, so the
        // import must also have reached the file.
        for (EntityStore es : new EntityStore[] { from, to, reopened }) {
            // A root export merges into the target's root; no second Root entity may appear under
            // it.
            assertTrue(es.listChildren(es.getRootPK(), es.getTypeForName("Root")).isEmpty());
            Entity copy = es.getEntity(new PortableESPK("/[CircuitContainer]name=Policy Library/[FilterCircuit]name=Notify"));
            Entity start = es.getEntity(copy.getReferenceValue("start"));
            Entity next = es.getEntity(start.getReferenceValue("successNode"));
            // In each store the start's success node must be a child of that store's Notify
            // policy, and its SMTP and category references must resolve by name.
            assertEquals(copy.getPK(), next.getParentPK());
            assertEquals("Relay", es.getEntity(next.getReferenceValue("smtpServer")).getStringValue("name"));
            assertEquals("generated", es.getEntity(copy.getReferenceValue("category")).getStringValue("name"));
        }
    }

    /**
     * Looks up an entity by its portable path from the root.
     */
    private static Entity at(ManagerEntityStore es, String path) throws EntityStoreException {
        return es.getEntity(new PortableESPK(path));
    }

    @Test
    public void undoOfAFieldEditRestoresTheValue() throws Exception {
        ManagerEntityStore es = open("edit.xml", false);
        Entity policy = add(es, es.getRootPK(), "FilterCircuit", "Login");
        // Running the edit through manager.execute puts it on the command stack, from which the
        // undo below takes it.
        manager.execute(new EditFieldCommand(policy, "name", "Sign in"));
        assertEquals("Sign in", es.getEntity(policy.getPK()).getStringValue("name"));
        manager.getCommandStack().undo();
        assertEquals("Login", es.getEntity(policy.getPK()).getStringValue("name"));
    }

    @Test
    public void anEditThatIsNotSavedIsNotReadBack() throws Exception {
        ManagerEntityStore es = open("edit.xml", false);
        Entity policy = add(es, es.getRootPK(), "FilterCircuit", "Login");
        // setStringField changes only the fetched copy; without updateEntity, the next getEntity
        // still returns the stored name.
        es.getEntity(policy.getPK()).setStringField("name", "Sign in");
        assertEquals("Login", es.getEntity(policy.getPK()).getStringValue("name"));
    }
}
