/*
 * Tree item whose user object is an RRMemento. Its displayed text, registered image name and
 * tooltip are the memento's "label", "icon" and "version" strings, each null when that key was
 * never stored.
 */
package com.fenlefen.client.manager.rr.tree;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.tree.DefaultTreeItem;

import org.eclipse.jface.viewers.TreeViewer;

/**
 * TreeItem implementation used to hold RRMemento objects
 * 
 */
public class RRTreeItem extends DefaultTreeItem {
	private static final long serialVersionUID = 1L;

	public RRTreeItem(RRMemento userObject, Manager manager, TreeViewer tv) {
		super(userObject, manager, tv);
	}

	public RRMemento getMemento() {
		return (RRMemento) getUserObject();
	}

	@Override
	public String toString() {
		return getMemento().getString("label");
	}

	@Override
	public String getRegisteredImageName() {
		return getMemento().getString("icon");
	}

	@Override
	public String getToolTip() {
		return getMemento().getString("version");
	}

}
