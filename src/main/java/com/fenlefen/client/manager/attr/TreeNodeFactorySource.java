package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.tree.declarative.TreeNodeFactory;

import org.eclipse.jface.viewers.TreeViewer;

/**
 *         Interface to be implemented by selectors that support the new declarative tree nodes
 */
public interface TreeNodeFactorySource {
	/**
	 * Builds the factory that supplies the nodes shown in the given tree viewer.
	 */
	public TreeNodeFactory getTreeNodeFactory(Manager manager, TreeViewer treeViewer);
}
