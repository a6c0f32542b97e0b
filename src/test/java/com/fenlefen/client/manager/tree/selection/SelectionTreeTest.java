/*
 * Builds a reference chooser's filtered tree over the harness's store and checks that an entity of
 * the selectable type, added under a group of the searched type, appears in it. The add helper
 * creates and places the entities. The chooser helper builds the tree under a fresh root and
 * collects the entity keys of its declarative nodes.
 */
package com.fenlefen.client.manager.tree.selection;

import static org.junit.Assert.assertTrue;

import com.fenlefen.client.manager.filter.FilterPageHarness;
import com.fenlefen.client.manager.tree.DefaultTreeItem;
import com.fenlefen.client.manager.tree.declarative.DeclarativeTreeNode;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.util.ShorthandKeyFinder;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.TreeViewer;
import org.junit.Rule;
import org.junit.Test;

/** The tree of the reference choosers. */
public class SelectionTreeTest {
    @Rule
    public final FilterPageHarness s = new FilterPageHarness();

    /**
     * The parent is given as a shorthand key path and resolved to the parent's key; the new
     * defaulted, named entity is added under it, and its new key is returned.
     */
    private ESPK add(String parent, String type, String name) throws Exception {
        Entity e = EntityStoreDelegate.createDefaultedEntity(s.es, type);
        e.setStringField("name", name);
        return s.es.addEntity(new ShorthandKeyFinder(s.es).getEntity(parent).getPK(), e);
    }

    /** The nodes of the chooser's tree, as built for the searched group and the selectable type. */
    private Set<ESPK> chooser(String searched, String selectable) {
        TreeViewer viewer = new TreeViewer(s.shell);
        DefaultTreeItem root = new DefaultTreeItem("root", s.manager, viewer);
        // The constructor takes the selectable type set first and the searched group set second.
        new DefaultSelectionTreeNodeFactory(s.manager, viewer, new HashSet<String>(Arrays.asList(selectable)),
                new HashSet<String>(Arrays.asList(searched))).createFilteredNodes(root);
        Set<ESPK> pks = new HashSet<ESPK>();
        for (Enumeration<?> e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
            Object n = e.nextElement();
            // Only DeclarativeTreeNode nodes are asked for an entity, so any other items met in
            // the walk, such as the root item, are skipped.
            if (n instanceof DeclarativeTreeNode) {
                pks.add(((DeclarativeTreeNode) n).getEntity().getPK());
            }
        }
        return pks;
    }

    @Test
    public void filteredTreeKeepsTheGroupsThatLeadToASelectableType() throws Exception {
        // Target sits in the Policy Library container and Mail sits in the SMTP Servers group, and
        // each chooser is asked for the group type that holds its entity.
        ESPK policy = add("/[CircuitContainer]name=Policy Library", "FilterCircuit", "Target");
        ESPK server = add("/[SMTPServerGroup]name=SMTP Servers", "SMTPServer", "Mail");
        assertTrue(chooser("CircuitContainer", "FilterCircuit").contains(policy));
        assertTrue(chooser("SMTPServerGroup", "SMTPServer").contains(server));
    }
}
