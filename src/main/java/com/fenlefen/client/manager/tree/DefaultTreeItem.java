package com.fenlefen.client.manager.tree;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityType;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * A plain folder node that has no entity and loads no children.
 *
 */
public class DefaultTreeItem extends TreeItem
{
    /**
     * Create the tree item.
     * @param userObject The object this node represents.
     */
    public DefaultTreeItem(Object userObject, Manager manager, TreeViewer tree)
    {
        // No entity is attached, so this node registers no store listener and has nothing to
        // deregister on dispose.
        super(userObject,manager,tree);
    }

    /**
     * Load this node
     */
    public void loadChildren()
    {
        //Does Nothing.
    }

	public void fillContextMenu(IMenuManager manager, ClassLoader cl) {
	}

	public Entity getEntity() {
		return null;
	}

	public EntityType getEditorType() {
		return null;
	}

	public String getToolTip() {
		return null;
	}

	/**
	 * All plain folder nodes share the "folder" image.
	 */
	protected String getRegisteredImageName() {
		return "folder";
	}
}
