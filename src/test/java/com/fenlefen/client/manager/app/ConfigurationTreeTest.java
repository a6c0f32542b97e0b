/*
 * Tests the main configuration tree built over a harness store, with a "Policies" container that
 * holds a "Login" policy. For each lookup, a helper builds the tree again from the current store
 * and searches it for the node of a given entity. Other helpers read a node's context menu as a
 * list of actions and run an action while a display timer closes any dialog it opens. The tests
 * check the menu order, that a delete is refused, and how a pasted copy is renamed.
 */
package com.fenlefen.client.manager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.actions.CopyAction;
import com.fenlefen.client.manager.actions.PasteAction;
import com.fenlefen.client.manager.actions.generic.DeleteEntityAction;
import com.fenlefen.client.manager.actions.generic.EditEntityAction;
import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.tree.DefaultTreeItem;
import com.fenlefen.client.manager.tree.TreeItem;
import com.fenlefen.client.manager.tree.declarative.DeclarativeTreeNode;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** The main configuration tree of a new store, and the jobs of its context menus. */
public class ConfigurationTreeTest {
    @Rule
    public final FilterPageHarness s = new FilterPageHarness();

    private TreeViewer viewer;
    private ESPK library;
    private ESPK login;

    /**
     * Each test starts with Policies under the root and Login inside it.
     */
    @Before
    public void open() throws Exception {
        viewer = new TreeViewer(s.shell);
        library = add(s.es.getRootPK(), "CircuitContainer", "Policies");
        login = add(library, "FilterCircuit", "Login");
    }

    private ESPK add(ESPK parent, String type, String name) throws Exception {
        Entity e = EntityStoreDelegate.createDefaultedEntity(s.es, type);
        e.setStringField("name", name);
        return s.es.addEntity(parent, e);
    }

    /** The node of the entity in a tree built for the store as it is now. */
    private TreeItem node(ESPK pk) {
        // The tree is built again on each call, so it reflects changes made earlier in a test. The
        // breadth-first search returns the first declarative node for the key, or null.
        DefaultTreeItem root = new DefaultTreeItem("root", s.manager, viewer);
        new ConfigurationTreeNodeFactory(s.manager, viewer).createNodes(root);
        for (Enumeration<?> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
            Object n = e.nextElement();
            if (n instanceof DeclarativeTreeNode && ((DeclarativeTreeNode) n).getEntity().getPK().equals(pk)) {
                return (TreeItem) n;
            }
        }
        return null;
    }

    /**
     * Only action items are kept, in menu order, and any other contribution item is skipped.
     */
    private static List<IAction> menu(TreeItem node) {
        MenuManager mm = new MenuManager();
        node.fillContextMenu(mm, null);
        List<IAction> actions = new ArrayList<IAction>();
        for (IContributionItem i : mm.getItems()) {
            if (i instanceof ActionContributionItem) {
                actions.add(((ActionContributionItem) i).getAction());
            }
        }
        return actions;
    }

    /**
     * Returns the first action of the type. When none is found, an AssertionError fails the test
     * with the node named in the message.
     */
    private static <T> T action(TreeItem node, Class<T> type) {
        for (IAction a : menu(node)) {
            if (type.isInstance(a)) {
                return type.cast(a);
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " in the menu of " + node);
    }

    /** Runs the action, closing every message box it opens; returns their titles. */
    private List<String> runClosingDialogs(IAction action) {
        // The timer fires every 100 ms on the default display and closes each visible, titled
        // shell other than the harness shell. run() blocks while a modal box runs its event loop,
        // so the timer is what lets it return. Once the flag is cleared, the next tick returns
        // without scheduling itself again.
        final List<String> closed = new ArrayList<String>();
        final Display d = Display.getDefault();
        final boolean[] running = { true };
        d.timerExec(100, new Runnable() {
            public void run() {
                if (!running[0]) {
                    return;
                }
                for (Shell sh : d.getShells()) {
                    // The check skips the harness shell, shells already disposed or hidden, and
                    // shells with an empty title.
                    if (sh != s.shell && !sh.isDisposed() && sh.isVisible() && sh.getText().length() > 0) {
                        closed.add(sh.getText());
                        sh.close();
                    }
                }
                d.timerExec(100, this);
            }
        });
        action.run();
        running[0] = false;
        return closed;
    }

    /**
     * Only FilterCircuit children are listed, so other entities in the container do not appear in
     * the names.
     */
    private Set<String> namesUnder(ESPK parent) throws Exception {
        Set<String> names = new HashSet<String>();
        for (ESPK pk : s.es.listChildren(parent, s.es.getTypeForName("FilterCircuit"))) {
            names.add(s.es.getEntity(pk).getStringValue("name"));
        }
        return names;
    }

    @Test
    public void treeOfANewStoreHoldsItsPoliciesWithTheDeclaredMenus() throws Exception {
        TreeItem policy = node(login);
        assertNotNull(policy);
        List<IAction> policyMenu = menu(policy);
        // The Edit action comes first, Copy second and Delete last. The library node must offer
        // Paste, or the lookup throws.
        assertTrue(policyMenu.get(0) instanceof EditEntityAction);
        assertTrue(policyMenu.get(1) instanceof CopyAction);
        assertTrue(policyMenu.get(policyMenu.size() - 1) instanceof DeleteEntityAction);
        action(node(library), PasteAction.class);
    }

    @Test
    public void deleteRefusesAPolicyThatAnotherPolicyCalls() throws Exception {
        // Caller holds a delegate filter whose soft reference points at Login. Deleting Login must
        // show exactly one box, titled "Error", and leave Login in the store.
        ESPK caller = add(library, "FilterCircuit", "Caller");
        Entity call = EntityStoreDelegate.createDefaultedEntity(s.es, "CircuitDelegateFilter");
        call.setStringField("name", "Call Login");
        call.setReferenceField("circuitPK", s.es.asSoftRef(login));
        s.es.addEntity(caller, call);

        List<String> boxes = runClosingDialogs(action(node(login), DeleteEntityAction.class));
        assertEquals(Arrays.asList("Error"), boxes);
        assertNotNull(s.es.getEntity(login));
    }

    @Test
    public void pastingACopyIntoTheSameContainerRenamesTheCopy() throws Exception {
        // The copy is pasted into the same container as the original, so the pasted policy must be
        // named "Copy of Login" and sit beside "Login".
        action(node(login), CopyAction.class).run();
        action(node(library), PasteAction.class).run();
        assertEquals(new HashSet<String>(Arrays.asList("Login", "Copy of Login")), namesUnder(library));
    }
}
