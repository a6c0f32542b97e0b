package com.fenlefen.client.manager.tree.selection.inboundtransport;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.tree.declarative.TreeNodeFactory;

import java.io.InputStream;

import org.eclipse.jface.viewers.TreeViewer;

/**
 * Factory implementation for the inbound transport tree.
 */
public class InboundTransportTreeNodeFactory extends TreeNodeFactory {

    /**
     * Creates a new instance.
     * 
     * @param manager
     *            main manager object
     * @param viewer
     *            viewer to populate
     */
    public InboundTransportTreeNodeFactory(Manager manager, TreeViewer viewer) {
        // Selectable types and filters come from the base factory's defaults.
        super(manager, viewer);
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
