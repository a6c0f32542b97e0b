package com.fenlefen.client.manager.tree;

import com.fenlefen.client.manager.tree.declarative.DeclarativeTreeNode;

import javax.swing.tree.TreeNode;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider over a tree of TreeItems. A declarative node has its whole subtree built when
 * it is created; a plain EntityTreeItem loads its children the first time they are asked for.
 */
public class TreeItemContentProvider implements ITreeContentProvider {

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public Object[] getChildren(Object parentElement) {
		if (!(parentElement instanceof TreeNode)) {
			return new Object[0];
		}
		TreeNode parent = (TreeNode) parentElement;
		// Loading runs only while the node has no children, so a lazy node whose load adds none
		// loads again on every call.
		if (parent.getChildCount() == 0 && isLazy(parent)) {
			((EntityTreeItem) parent).loadChildren();
		}
		Object[] children = new Object[parent.getChildCount()];
		for (int i = 0; i < children.length; i++) {
			children[i] = parent.getChildAt(i);
		}
		return children;
	}

	public Object getParent(Object element) {
		if (element instanceof TreeNode) {
			return ((TreeNode) element).getParent();
		}
		return null;
	}

	public boolean hasChildren(Object element) {
		if (!(element instanceof TreeNode)) {
			return false;
		}
		// Lazy nodes report children before loading so the viewer offers to expand them; the list
		// may then come back empty.
		return ((TreeNode) element).getChildCount() > 0 || isLazy((TreeNode) element);
	}

	private boolean isLazy(TreeNode node) {
		return node instanceof EntityTreeItem && !(node instanceof DeclarativeTreeNode);
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
