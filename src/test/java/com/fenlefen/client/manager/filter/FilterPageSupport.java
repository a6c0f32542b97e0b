package com.fenlefen.client.manager.filter;

import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.app.ClientManager;
import com.fenlefen.client.manager.attr.ScreenAttribute;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.client.manager.wizard.FenlefenWizard;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.XMLEntityStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Test support: a store created from the shipped type definitions, a policy holding one filter, and the
 * configuration wizard the program opens for that filter (the pages of its GUI filter, EDIT mode).
 */
public class FilterPageSupport {
    /** The program's manager, with a preference store of its own instead of the workbench's. */
    public static class TestManager extends ClientManager {
        private final IPreferenceStore prefs = new PreferenceStore();

        @Override
        public IPreferenceStore getPreferenceStore() {
            return prefs;
        }
    }

    public final ClientManager manager = new TestManager();
    public final ManagerEntityStore es;
    private final Shell shell;
    private ESPK circuitPK;
    private ESPK filterPK;
    public FenlefenWizard wizard;

    public FilterPageSupport(File dir) throws Exception {
        shell = new Shell(Display.getDefault());
        String path = new File(dir, "store.xml").getPath();
        es = (ManagerEntityStore) manager.registerEntityStore(new XMLEntityStore(), new Properties(), "", path);
        es.connect(path, new Properties());
        es.getCircuitStore().setEntityStore(es);
        es.getCircuitStore().initTrackers();
    }

    /** Adds a filter of the type, with its defaults and the name, to a new policy and returns its GUI filter. */
    public DefaultGUIFilter addFilter(String type, String name) throws Exception {
        Entity c = EntityStoreDelegate.createDefaultedEntity(es, "FilterCircuit");
        c.setStringField("name", "Policy of " + name);
        circuitPK = es.addEntity(es.getRootPK(), c);
        Entity f = EntityStoreDelegate.createDefaultedEntity(es, type);
        f.setStringField("name", name);
        filterPK = es.addEntity(circuitPK, f);
        Circuit circuit = es.getCircuitStore().getCircuit(circuitPK);
        return (DefaultGUIFilter) circuit.getFilterForPK(filterPK);
    }

    /** Opens the pages of the filter as ConfigureFilterAction does, on a shell, and returns them. */
    @SuppressWarnings("unchecked")
    public List<FenlefenPage> configure(DefaultGUIFilter filter) throws Exception {
        List<FenlefenPage> pages = (List<FenlefenPage>) filter.getPropertyPages();
        wizard = new FenlefenWizard(es.getEntity(filter.getEntity().getPK()), manager, 0);
        for (FenlefenPage p : pages) {
            wizard.addPage(p);
        }
        wizard.createPageControls(shell);
        return pages;
    }

    public void setText(FenlefenPage page, String field, String value) {
        ((Text) control(page, field)).setText(value);
    }

    public Object control(FenlefenPage page, String field) {
        ScreenAttribute a = page.getAttribute(field);
        if (a == null) {
            throw new IllegalArgumentException("No attribute for " + field + " on " + page);
        }
        return a.getControl();
    }

    public void check(FenlefenPage page, String field, boolean on) {
        ((Button) control(page, field)).setSelection(on);
    }

    /**
     * Finishes the wizard, closing every message box it opens; returns the titles of those boxes, an
     * empty list when it finished without one.
     */
    public List<String> finishClosingDialogs() {
        final List<String> closed = new ArrayList<String>();
        final Display d = Display.getDefault();
        final boolean[] running = { true };
        d.timerExec(100, new Runnable() {
            public void run() {
                if (!running[0]) {
                    return;
                }
                for (Shell sh : d.getShells()) {
                    if (sh != shell && !sh.isDisposed() && sh.isVisible()) {
                        closed.add(sh.getText());
                        sh.close();
                    }
                }
                d.timerExec(100, this);
            }
        });
        boolean finished = wizard.performFinish();
        running[0] = false;
        if (finished != closed.isEmpty()) {
            throw new AssertionError("finished: " + finished + ", message boxes: " + closed);
        }
        return closed;
    }

    /** Finishes the wizard and returns the filter as stored. */
    public Entity finish() throws Exception {
        List<String> boxes = finishClosingDialogs();
        if (!boxes.isEmpty()) {
            throw new AssertionError("The wizard did not finish: " + boxes);
        }
        return es.getEntity(filterPK);
    }

    public void dispose() {
        shell.dispose();
    }
}
