package com.fenlefen.client.manager.filter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.manager.FilterTypesContainer;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.app.ClientManager;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.client.manager.wizard.FenlefenWizard;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.XMLEntityStore;

import java.io.File;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a store made from the shipped type definitions and configures one filter through the
 * pages of the GUI filter that the palette joins to its type, as the Configure action does.
 */
public class FilterPageHarness {
    /** The client's manager; preferences are kept in memory, as no workbench runs. */
    public final ClientManager manager = new ClientManager() {
        private final IPreferenceStore prefs = new PreferenceStore();

        @Override
        public IPreferenceStore getPreferenceStore() {
            return prefs;
        }
    };
    public final ManagerEntityStore es;
    public final FilterTypesContainer palette;
    private Shell shell;
    private WizardDialog dialog;
    public FenlefenWizard wizard;
    public Entity filter;

    public FilterPageHarness(File dir) throws Exception {
        if (Display.getCurrent() == null) {
            new Display();
        }
        String path = new File(dir, "store.xml").getPath();
        es = (ManagerEntityStore) manager.registerEntityStore(new XMLEntityStore(), new Properties(), "", path);
        es.connect(path, new Properties());
        es.loadData(new NullProgressMonitor());
        palette = es.getTypesContainer();
    }

    /**
     * The palette entry of a filter type: the GUI filter its runtime class names.
     */
    public GUIFilter paletteEntry(String type) {
        for (GUIFilter g : palette.getAllFilters()) {
            if (g.getEntityType().getName().equals(type)) {
                return g;
            }
        }
        return null;
    }

    public Entity add(String type, String name) throws EntityStoreException {
        Entity c = EntityStoreDelegate.createDefaultedEntity(es, "FilterCircuit");
        c.setStringField("name", "Policy " + es.listChildren(es.getRootPK(), null).size() + " of " + name);
        c = es.getEntity(es.addEntity(es.getRootPK(), c));
        Entity f = EntityStoreDelegate.createDefaultedEntity(es, type);
        f.setStringField("name", name);
        return es.getEntity(es.addEntity(c.getPK(), f));
    }

    /**
     * Adds a filter of the type to a new policy and opens its configuration pages (not shown).
     */
    public List<FenlefenPage> configure(String type, Class<?> guiFilterClass) throws Exception {
        assertSame(guiFilterClass, paletteEntry(type).getClass());
        filter = add(type, "Test " + type);
        Circuit c = es.getCircuitStore().getCircuit(filter.getParentPK());
        DefaultGUIFilter gf = (DefaultGUIFilter) c.getFilterForPK(filter.getPK());
        assertNotNull(gf);
        List<FenlefenPage> pages = gf.getPropertyPages();
        wizard = new FenlefenWizard(es.getEntity(filter.getPK()), manager, 0);
        for (FenlefenPage p : pages) {
            wizard.addPage(p);
        }
        shell = new Shell();
        dialog = new WizardDialog(shell, wizard);
        dialog.create();
        return pages;
    }

    /**
     * Presses Finish and gives the stored filter.
     */
    public Entity finish() throws EntityStoreException {
        boolean done = answeringMessages(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return wizard.performFinish();
            }
        });
        return done ? es.getEntity(filter.getPK()) : null;
    }

    /** Texts of the message boxes closed while the last action ran. */
    public final List<String> messages = new java.util.ArrayList<String>();

    /**
     * Runs the action, closing every window it opens (message boxes) and keeping its text.
     */
    public <T> T answeringMessages(java.util.concurrent.Callable<T> action) {
        final Display display = Display.getCurrent();
        messages.clear();
        final List<Shell> before = java.util.Arrays.asList(display.getShells());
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
            display.timerExec(-1, closer);
        }
    }

    /**
     * Presses OK in an open dialog, answering the message boxes it opens.
     */
    public void pressOk(final org.eclipse.jface.window.Window dialog) {
        answeringMessages(new java.util.concurrent.Callable<Object>() {
            public Object call() {
                okButton(dialog.getShell()).notifyListeners(org.eclipse.swt.SWT.Selection, null);
                return null;
            }
        });
    }

    private static org.eclipse.swt.widgets.Button okButton(org.eclipse.swt.widgets.Composite c) {
        for (org.eclipse.swt.widgets.Control k : c.getChildren()) {
            if (k instanceof org.eclipse.swt.widgets.Button
                    && Integer.valueOf(org.eclipse.jface.dialogs.IDialogConstants.OK_ID).equals(k.getData())) {
                return (org.eclipse.swt.widgets.Button) k;
            }
            if (k instanceof org.eclipse.swt.widgets.Composite) {
                org.eclipse.swt.widgets.Button b = okButton((org.eclipse.swt.widgets.Composite) k);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static String textOf(org.eclipse.swt.widgets.Composite c) {
        StringBuilder b = new StringBuilder();
        for (org.eclipse.swt.widgets.Control k : c.getChildren()) {
            if (k instanceof org.eclipse.swt.widgets.Label) {
                b.append(((org.eclipse.swt.widgets.Label) k).getText());
            } else if (k instanceof org.eclipse.swt.widgets.Composite) {
                b.append(textOf((org.eclipse.swt.widgets.Composite) k));
            }
        }
        return b.toString();
    }

    public void close() {
        if (shell != null) {
            shell.dispose();
        }
    }
}
