package com.fenlefen.client.manager.tree;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.List;
import java.util.Vector;

/**
 * A tree node wrapping an entity, its child entities and its parent.
 *
 */
public class ParentTreeItem
{
	//The entity and the entity store
	private Entity entity = null;
	private EntityStore es = null;
	
	//The children of the entity
	private List children = new Vector();
	
	/**
	 * The parent of this item.
	 */
	private ParentTreeItem parent = null;
	
	/**
	 * Create the tree item.
	 */
	public ParentTreeItem(final EntityStore entityStore, final Entity e, ParentTreeItem parent)
	{
		if (entityStore == null) {
			throw new IllegalArgumentException("EntityStore cannot be null");
		}
		
		if (e == null) {
			throw new IllegalArgumentException("Entity cannot be null");
		}
		
		es = entityStore;
		entity = e;
		this.parent = parent;
		
		// Construction recurses through every descendant, so building the root reads the entire
		// subtree from the store.
		loadChildren();
	}
	
	/**
	 * Load the children
	 */
	public void loadChildren()
	{
		try {
			//Load the element's children
			for (final ESPK pk: es.listChildren(entity.getPK(),null)) {
				final Entity child = es.getEntity(pk);
				children.add(new ParentTreeItem(es,child,this));
			}
		} catch (final EntityStoreException ese) {
			Trace.error("Problem in loading children: " + ese.getMessage());
			Trace.debug(ese);
		}
	}
	
	/**
	 * Get the entity this TreeItem represents.
	 * @return The entity this TreeItem represents.
	 */
	public Entity getEntity() {
	    return entity;
	}
	
	/**
	 * Returns the order of the children from top to bottom, i.e in reverse order.
	 * @return the order of the children in reverse order.
	 */
	public List getReverseOrderingOfChildren() {
		final List children = new Vector();
		
		getChildren(children,this);
		//Remove the parent
		children.remove(this);
		return children;
	}
	
	/**
	 * A recursive method to get the reverse order of children.
	 * @param list The list to add to.
	 * @param item The item to parse the children of.
	 */
	private void getChildren(final List list, final ParentTreeItem item) {
		// The climb through parents ends at the root, whose parent is null.
		if (item == null) return;
					
		if (item.getChildCount() != 0) {
			boolean add = true;
			for (int i = 0; i < item.getChildCount(); ++i) {
				final ParentTreeItem child = item.getChildAt(i);
			
				// A child already listed is not visited again, which stops the upward climb from
				// re-entering finished branches.
				if (!list.contains(child)) {
					getChildren(list,child);
					add = false;
				}
			}
			
			// The item is added only once all its children were already listed, giving a
			// leaves-first order.
			if (add) {
				list.add(item);
				getChildren(list,item.parent);
			}
			return;
		}
		// After a leaf is listed the walk moves to its parent to check whether that parent is now
		// complete.
		list.add(item);
		getChildren(list,item.parent);
	}
	
	/**
	 * Returns the child at the given index.
	 * @return The child at the given index.
	 */
	public ParentTreeItem getChildAt(int index) {
		return (ParentTreeItem) this.children.get(index);
	}
	
	/**
	 * Returns the number of children this item has.
	 * @return The number of children this item has.
	 */
	public int getChildCount() {
		return this.children.size();
	}
	
	public String toString() {
	    return entity.getPK().toString();
	}
}
