package com.fenlefen.client.manager.filter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.manager.FilterTypesContainer;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.app.ClientManager;
import com.fenlefen.client.manager.attr.RadioGroupAttribute;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.client.manager.wizard.FenlefenWizard;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.XMLEntityStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/**
 * Test rule: a store made from the shipped type definitions in a folder of its own, opened and
 * loaded as the client does, with a shell for the dialogs a test opens. Configures one filter
 * through the pages of the GUI filter that the palette joins to its type, as the Configure action
 * does, and presses Finish or OK while closing (and keeping the text of) the message boxes shown.
 */
public class FilterPageHarness extends ExternalResource {
    /** The client's manager, with preferences kept in memory as no workbench runs. */
    private static class TestManager extends ClientManager {
        private final IPreferenceStore prefs = new PreferenceStore();

        @Override
        public IPreferenceStore getPreferenceStore() {
            return prefs;
        }

        @Override
        public String getPresentationId() {
            // Read from the same in-memory preferences, not from a workbench.
            return prefs.getString("presentationFactoryId");
        }
    }

    /** Made when the test starts, as the last manager made is the one the pages use. */
    public ClientManager manager;
    /**
     * Made in before and deleted in after by hand, since only the harness itself is registered as
     * a rule.
     */
    private final TemporaryFolder tmp = new TemporaryFolder();
    public ManagerEntityStore es;
    public FilterTypesContainer palette;
    /** Parent of the wizards and dialogs the test opens. */
    public Shell shell;
    public FenlefenWizard wizard;
    /** The filter being configured, as added. */
    public Entity filter;
    /** The stored filter after the last finish that succeeded. */
    public Entity entity;
    /** Texts ("title: text") of the message boxes closed while the last action ran. */
    public final List<String> messages = new ArrayList<String>();

    @Override
    protected void before() throws Throwable {
        tmp.create();
        // SWT allows one display per thread, so a display made by an earlier test is reused.
        if (Display.getCurrent() == null) {
            new Display();
        }
        shell = new Shell();
        manager = new TestManager();
        String path = new File(tmp.getRoot(), "store.xml").getPath();
        es = (ManagerEntityStore) manager.registerEntityStore(new XMLEntityStore(), new Properties(), "", path);
        es.connect(path, new Properties());
        es.loadData(new NullProgressMonitor());
        // The palette is taken from the store only after its data has loaded.
        palette = es.getTypesContainer();
    }

    @Override
    protected void after() {
        // Disposing the shell also disposes every dialog opened with it as parent.
        shell.dispose();
        tmp.delete();
    }

    /**
     * The palette entry of a filter type: the GUI filter its runtime class names.
     */
    public GUIFilter paletteEntry(String type) {
        // Linear search that gives null when no GUI filter has that type.
        for (GUIFilter g : palette.getAllFilters()) {
            if (g.getEntityType().getName().equals(type)) {
                return g;
            }
        }
        return null;
    }

    public Entity add(String type, String name) throws EntityStoreException {
        Entity c = EntityStoreDelegate.createDefaultedEntity(es, "FilterCircuit");
        // Each filter gets a new policy of its own. The name counts the root's children, so with 5
        // children and the name "Alert" the policy is "Policy 5 of Alert", and repeated adds get
        // distinct names.
        c.setStringField("name", "Policy " + es.listChildren(es.getRootPK(), null).size() + " of " + name);
        c = es.getEntity(es.addEntity(es.getRootPK(), c));
        Entity f = EntityStoreDelegate.createDefaultedEntity(es, type);
        f.setStringField("name", name);
        return es.getEntity(es.addEntity(c.getPK(), f));
    }

    /** Adds a filter of the type, with its defaults and the name, to a new policy and gives its GUI filter. */
    public DefaultGUIFilter addFilter(String type, String name) throws EntityStoreException {
        Entity f = add(type, name);
        // The GUI filter is the one the policy's circuit holds for the filter's key.
        Circuit c = es.getCircuitStore().getCircuit(f.getParentPK());
        return (DefaultGUIFilter) c.getFilterForPK(f.getPK());
    }

    /**
     * Adds a filter of the type to a new policy and opens its configuration pages (not shown).
     */
    public List<FenlefenPage> configure(String type, Class<?> guiFilterClass) throws Exception {
        // Fails when the palette joins the type to another GUI filter class. With no entry at all,
        // getClass is called on null and throws.
        assertSame(guiFilterClass, paletteEntry(type).getClass());
        DefaultGUIFilter gf = addFilter(type, "Test " + type);
        assertNotNull(gf);
        return configure(gf);
    }

    /** Opens the pages of the filter as ConfigureFilterAction does (not shown) and gives them. */
    @SuppressWarnings("unchecked")
    public List<FenlefenPage> configure(DefaultGUIFilter gf) throws Exception {
        filter = es.getEntity(gf.getEntity().getPK());
        List<FenlefenPage> pages = (List<FenlefenPage>) gf.getPropertyPages();
        wizard = new FenlefenWizard(es.getEntity(filter.getPK()), manager, 0);
        for (FenlefenPage p : pages) {
            wizard.addPage(p);
        }
        // Creating the dialog builds the page controls without opening it, so attributes can be
        // found and set.
        new WizardDialog(shell, wizard).create();
        return pages;
    }

    public ScreenAttribute attribute(String field) {
        // The first page in wizard order that binds the field wins. A field bound on no page fails
        // instead of giving null.
        for (Object p : wizard.getPages()) {
            ScreenAttribute a = ((FenlefenPage) p).getAttribute(field);
            if (a != null) {
                return a;
            }
        }
        throw new AssertionError("no attribute for " + field);
    }

    public Control control(FenlefenPage page, String field) {
        ScreenAttribute a = page.getAttribute(field);
        if (a == null) {
            throw new AssertionError("no attribute for " + field + " on " + page);
        }
        return a.getControl();
    }

    public void setText(String field, String value) {
        ((Text) attribute(field).getControl()).setText(value);
    }

    public void setText(FenlefenPage page, String field, String value) {
        ((Text) control(page, field)).setText(value);
    }

    public void check(String field, boolean on) {
        check((Button) attribute(field).getControl(), on);
    }

    public void check(FenlefenPage page, String field, boolean on) {
        check((Button) control(page, field), on);
    }

    private static void check(Button b, boolean on) {
        // In SWT, setting the selection fires no event, so the listeners a click would reach are
        // notified by hand.
        b.setSelection(on);
        b.notifyListeners(SWT.Selection, new Event());
    }

    public void choose(String field, String value) {
        ((RadioGroupAttribute) attribute(field)).setText(value);
    }

    public void select(String field, String label) {
        Combo c = (Combo) attribute(field).getControl();
        // indexOf gives -1 for a label that is not listed, and select ignores it, leaving the
        // selection as it was. The listeners still run.
        c.select(c.indexOf(label));
        c.notifyListeners(SWT.Selection, new Event());
    }

    /**
     * Presses Finish and gives the stored filter, null when the pages refused the values.
     */
    public Entity finish() throws EntityStoreException {
        boolean done = answeringMessages(new Callable<Boolean>() {
            public Boolean call() {
                return wizard.performFinish();
            }
        });
        // performFinish gives false when a page refused the values, and then nothing is read back.
        return done ? es.getEntity(filter.getPK()) : null;
    }

    /** Presses Finish; true when the pages accepted the values and the filter was stored. */
    public boolean finished() throws EntityStoreException {
        Entity stored = finish();
        if (stored != null) {
            // A refused finish leaves entity at the last filter that was stored.
            entity = stored;
        }
        return stored != null;
    }

    /**
     * Presses Finish; gives the message boxes it showed, none when it finished.
     */
    public List<String> finishClosingDialogs() throws EntityStoreException {
        boolean done = finished();
        // A finish that succeeded must show no message box, and a refused one must show at least
        // one. Any other mix fails.
        if (done != messages.isEmpty()) {
            throw new AssertionError("finished: " + done + ", message boxes: " + messages);
        }
        // This is the live list, cleared by the next action.
        return messages;
    }

    /**
     * Runs the action, closing every window it opens (message boxes) and keeping its text.
     */
    public <T> T answeringMessages(Callable<T> action) {
        final Display display = Display.getCurrent();
        messages.clear();
        // Shells open before the action are left alone. Only the ones it opens are closed.
        final List<Shell> before = Arrays.asList(display.getShells());
        // A one-element array lets the anonymous runnable read the flag that finally clears.
        final boolean[] running = { true };
        Runnable closer = new Runnable() {
            public void run() {
                for (Shell s : display.getShells()) {
                    if (!before.contains(s) && !s.isDisposed()) {
                        messages.add(s.getText() + ": " + textOf(s));
                        s.close();
                    }
                }
                if (running[0]) {
                    // Reschedules itself every 50 ms while the action runs. A modal box keeps the
                    // event loop running, so the timer still fires inside it.
                    display.timerExec(50, this);
                }
            }
        };
        display.timerExec(50, closer);
        try {
            return action.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            running[0] = false;
            // A time of -1 cancels the pending timer, so no closer runs after the action returns.
            display.timerExec(-1, closer);
        }
    }

    /** Opens the dialog without blocking. */
    public <W extends Window> W open(W dialog) {
        // Without this, open would run the dialog's event loop until the dialog closed and the
        // test would block.
        dialog.setBlockOnOpen(false);
        dialog.open();
        return dialog;
    }

    /**
     * Presses OK in an open dialog; gives the message boxes it opened meanwhile.
     */
    public List<String> ok(final Window dialog) {
        answeringMessages(new Callable<Object>() {
            public Object call() {
                okButton(dialog.getShell()).notifyListeners(SWT.Selection, null);
                return null;
            }
        });
        // A copy, so an action that later clears messages leaves the returned list unchanged.
        return new ArrayList<String>(messages);
    }

    private static Button okButton(Composite c) {
        for (Control k : c.getChildren()) {
            // The OK button is found by the dialog button id kept as its data, searching nested
            // composites depth first.
            if (k instanceof Button && Integer.valueOf(IDialogConstants.OK_ID).equals(k.getData())) {
                return (Button) k;
            }
            if (k instanceof Composite) {
                Button b = okButton((Composite) k);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Joins the text of every label depth first, with no separator.
     */
    private static String textOf(Composite c) {
        StringBuilder b = new StringBuilder();
        for (Control k : c.getChildren()) {
            if (k instanceof Label) {
                b.append(((Label) k).getText());
            } else if (k instanceof Composite) {
                b.append(textOf((Composite) k));
            }
        }
        return b.toString();
    }
}
