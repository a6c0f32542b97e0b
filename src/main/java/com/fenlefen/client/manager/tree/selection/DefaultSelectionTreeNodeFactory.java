package com.fenlefen.client.manager.tree.selection;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.tree.declarative.TreeNodeFactory;

import java.io.InputStream;
import java.util.Set;

import org.eclipse.jface.viewers.TreeViewer;

/**
 * Default factory implementation for selection trees.
 */
public class DefaultSelectionTreeNodeFactory extends TreeNodeFactory {

    /**
     * Creates a tree node factory.
     * 
     * @param manager
     *            main manager object
     * @param viewer
     *            viewer to populate
     * @param types
     *            entity types which are selectable in the tree
     * @param filters
     *            searches passed on to the base factory
     */
    public DefaultSelectionTreeNodeFactory(Manager manager, TreeViewer viewer,
            Set<String> types, Set<String> filters) {
        // The type and filter sets are handed on unchanged; what they select or hide is decided by
        // the base factory.
        super(manager, viewer, types, filters);
    }

    /**
     * Creates a tree node factory.
     * 
     * @param manager
     *            main manager object
     * @param viewer
     *            viewer to populate
     */
    public DefaultSelectionTreeNodeFactory(Manager manager, TreeViewer viewer) {
        // Uses the base factory's defaults for selectable types and filters.
        super(manager, viewer);
    }

    /*
     * (non-Javadoc)
     * @see com.fenlefen.client.manager.tree.declarative.TreeNodeFactory#getDeclarativeTreeNodeConfig()
     */
    @Override
    protected InputStream getDeclarativeTreeNodeConfig() {
        // The resource is resolved relative to the runtime class's package, so a subclass in
        // another package loads its own treenodes.xml. A missing resource yields null.
        return getClass().getResourceAsStream("treenodes.xml");
    }
}
