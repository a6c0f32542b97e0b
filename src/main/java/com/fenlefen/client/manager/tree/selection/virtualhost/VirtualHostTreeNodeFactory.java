package com.fenlefen.client.manager.tree.selection.virtualhost;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.tree.declarative.TreeNodeFactory;

import java.io.InputStream;
import java.util.Set;

import org.eclipse.jface.viewers.TreeViewer;

/**
 * Factory implementation which creates the nodes used to select the virtual
 * host.
 */
public class VirtualHostTreeNodeFactory extends TreeNodeFactory {

    /**
     * The supported and filtered sets go straight to the base factory, so their meaning is the one
     * it defines.
     */
    public VirtualHostTreeNodeFactory(Manager manager, TreeViewer viewer,
            Set<String> supported, Set<String> filtered) {
        // Nothing is checked or copied here; null handling is left to the base factory.
        super(manager, viewer, supported, filtered);
    }

    /*
     * (non-Javadoc)
     * @see com.fenlefen.client.manager.tree.declarative.TreeNodeFactory#getDeclarativeTreeNodeConfig()
     */
    @Override
    protected InputStream getDeclarativeTreeNodeConfig() {
        // this is a declarative tree we use the default strategy
        return getClass().getResourceAsStream("treenodes.xml");
    }
}
