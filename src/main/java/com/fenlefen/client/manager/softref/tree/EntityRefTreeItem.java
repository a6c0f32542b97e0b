/*
 * A tree node that stores a PortableESPK as its user object and can find a direct child by key.
 */
package com.fenlefen.client.manager.softref.tree;

import com.fenlefen.es.xes.PortableESPK;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

public class EntityRefTreeItem extends DefaultMutableTreeNode {

	public EntityRefTreeItem(PortableESPK pk) {
		setUserObject(pk);
	}

	public PortableESPK getPK() {
		return (PortableESPK) this.getUserObject();
	}

	public EntityRefTreeItem getChild(PortableESPK node) {
		// children is null until a first child is added, in which case the lookup returns null.
		// Every child is cast to EntityRefTreeItem.
		if (children != null) {
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				Object child = iterator.next();
				if (((EntityRefTreeItem) child).getPK().equals(node)) {
					return (EntityRefTreeItem) child;
				}
			}
		}
		return null;
	}
}
