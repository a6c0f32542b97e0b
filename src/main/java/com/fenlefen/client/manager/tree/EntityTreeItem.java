package com.fenlefen.client.manager.tree;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.el.Selector;
import com.fenlefen.es.ESChangeListener;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import javax.el.PropertyNotFoundException;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * A TreeItem that represents an Entity. 
 * <p>
 * Subclasses need to implement <code>loadChildren()</code> to 
 * create the desired set of sub-nodes.
 *
 */
public abstract class EntityTreeItem extends TreeItem implements ESChangeListener, DisposeListener
{    
	/**
	 * For subclasses that set their entity later; until then getEntity and getPK are not usable.
	 */
	protected EntityTreeItem(Manager manager, TreeViewer tree) {
		super(null,manager,tree);
	}
	
	/**
	 * Create the entity tree node.
	 */
    public EntityTreeItem(final Entity entity, final Manager manager, final TreeViewer tree, final int genericActionMask)
    {
        super(entity,manager,tree);
        // The mask is set before setEntity so it is in place when the item starts receiving store
        // events.
        this.setGenericActionsMask(genericActionMask);
        this.setEntity(entity);
    }
	
	/**
	 * Set the Entity that the TreeItem represents.
	 * @param entity The Entity object that this item represents.
	 */
    protected void setEntity(final Entity entity) {
    	if (entity == null) {
    		throw new IllegalArgumentException("Entity cannot be null");
    	}

    	this.setUserObject(entity);
    	try {
    		// A registration failure is only traced; the item then shows the entity but will not
    		// track its changes.
    		getEntityStore().registerChangeListener(entity.getPK(), this);
    	} catch (final EntityStoreException exp) {
    		Trace.error("There was a problem adding the listener to the entitystore: " + exp.getMessage(),exp);
    	}
    	// Ties listener removal to the widget's life so the store does not keep calling items of a
    	// closed tree.
    	tree.getTree().addDisposeListener(this);
    }
    
    /**
     * Called when the widget that this TreeItem is rendered in is disposed.
     */
    public void widgetDisposed(DisposeEvent e) {
    	// The tree is going away anyway, so the children are dropped without a full dispose.
    	this.tree.getTree().removeDisposeListener(this);
    	try {
    		if (getEntityStore() != null) {
    			getEntityStore().deregisterChangeListener(getPK(),this);
    		}
    	} catch (final EntityStoreException ese) {
    		Trace.error(ese);
    	}
    	removeChildrenForRearrangement();
    }
    
    /**
     * Clean up code when the TreeItem is disposed.
     */
    public void dispose() {
    	this.tree.getTree().removeDisposeListener(this);
    	try {
    		if (getEntityStore() != null) {
    			getEntityStore().deregisterChangeListener(getPK(),this);
    		}
    	} catch (final EntityStoreException ese) {
    		Trace.error(ese);
    	}
    	super.dispose();
    }
    
    /**
     * Get the entity this TreeItem represents.
     * @return The entity this TreeItem represents.
     */
    public Entity getEntity() {
        return (Entity)getUserObject();
    }
    
    /**
     * Returns the EntityType of the entity this TreeItem represents.
     * @return The EntityType.
     */
    public final EntityType getEditorType() {
    	return getEntity().getType();
    }
    
    /**
     * Returns the children for this EntityTreeItem. The default implementation
     * just loads in the vanilla children. Subclasses should override this
     * method to customise the children returned.
     */
    public void loadChildren()
    {
    	// Uses this subclass's own class loader, so tree item classes it registered can be found.
    	final ESPK key = getPK();
    	EntityTreeFactory.loadChildren(getClass().getClassLoader(), getManager(),getTree(), key, this,null);
    }
    
    /**
     * Get the ESPK of the Entity which this TreeItem represents.
     * @return The ESPK of the Entity which this TreeItem represents.
     */
    public ESPK getPK() {
        return getEntity().getPK();
    }
    
    /**
     * Get the name or display name for this EntityTreeItem.
     * @return The name or display name for this EntityTreeItem.
     */
    public final String getDisplayName() {
    	String name = getResourceForEntity(getNameResource());
	    // Falls back to the primary key text when the name expression cannot be resolved.
	    return ((name != null) ? name : getEntity().getPK().toString());
	}
    
    /**
     * Get the description for this EntityTreeItem.
     * @return The description for this EntityTreeItem.
     */
    public final String getDescription() {
    	String desc = getResourceForEntity(getDescriptionResource());
        return (desc != null) ? desc : getDisplayName();
    }
    
    /**
     * Given a staring resource that represents a resouce - e.g 
     * "${name}" - this method will resolve the resource for this 
     * entity and return it.    
     * @param resourceValue The string representation of the resource.
     * @return The resolved resource or null if it couldn't be resolved.
     */
    private String getResourceForEntity(String resourceValue) {
    	if (resourceValue != null) {
			// Expressions are evaluated against the entity, e.g. "${name}" yields the entity's
			// name field.
			Selector<String> wild = new Selector<String>(resourceValue,String.class);
	        try {
				return wild.substitute(getEntity());
			} catch (final PropertyNotFoundException exp) {
				Trace.error(exp);
			}
	    }
    	return null;
    }
    
    /**
     * Get the ToolTip for this EntityTreeItem.
     * @return The ToolTip for this EntityTreeItem.
     */
    public final String getToolTip() {
        return getResourceForEntity(getToolTipResource());
    }
    
    /**
     * Get the name for the resource. Default is to return 
     * the default resource for the name - ${name}.
     */
    protected String getNameResource() {
    	return "${name}";
    }
    
    /**
     * Get the description for the resource. Default is to return 
     * the default resource for the description - ${name}.
     */
    protected String getDescriptionResource() {
		return "${name}";
	}
    
    /**
     * Returns the associated tooltip. The default behavior is not to
     * return a tooltip.
     * @return The associated tooltip or null, if no tooltip is wanted.
     */
    protected String getToolTipResource() {
    	return null;
    }
    
    /**
     * Refresh the data that this object represents.
     */
    public void refresh() {
    	try {
			// Re-reads the entity by key so the node shows the store's current state, not the copy
			// it was built with.
			setUserObject(getEntityStore().getEntity(getPK()));
		} catch (final EntityStoreException exp) {
			Trace.error("There was a problem in refreshing the EntityTreeItem: " + exp.getMessage(),exp);
		}
    }
  	
    /**
     * Refresh the parent node.
     */
    public void refreshParent() {
    	TreeItem parent = (TreeItem) getParent();
       
    	if (parent != null) {
    		// The parent reloads its entity before the viewer redraws it, so labels reflect the
    		// deletion.
    		parent.refresh();
    		getTree().refresh(parent,true);
    	}
    	getTree().refresh(this,true);
    }
    
	/**
	 * Called by the Fenlefen API when an entity is updated.
	 * @param entity The updated entity.
	 */
	public void entityUpdated(Entity entity) {
		Trace.debug("EntityTreeItem.entityUpdated(" + entity + ");");
		refresh();
		this.tree.refresh(this,true);
	}

	/**
	 * Called by the Fenlefen API after the entity is deleted.
	 * @param entityPK The primary key of the entity that was deleted.
	 */
	public void entityDeleted(ESPK entityPK) {
		Trace.debug("EntityTreeItem.entityDeleted(" + entityPK + ");");
		refreshParent();
	}

	/**
	 * Called by the Fenlefen API after a child of the entity is added.
	 * @param entity The child entity that was added.
	 */
	public void childAdded(Entity entity) {
		Trace.debug("EntityTreeItem.childAdded(" + entity + ");");
		// Children are reloaded before this node refreshes so the viewer sees the new child.
		loadChildren();
		refresh();
		this.tree.refresh(this,true);
	}

	/**
	 * Called by the Fenlefen API after a child is updated.
	 * @param entity The child entity that was updated.
	 */
	public void childUpdated(Entity entity) {
		Trace.debug("EntityTreeItem.childUpdated(" + entity + ");");
		getTree().refresh(this,true);
	}

	/**
	 * Called by the Fenlefen API after a child is deleted.
	 * @param parentPK The parent that had its child deleted.
	 * @param childPK The child entity that was deleted.
	 */
	public void childDeleted(ESPK parentPK, ESPK childPK) {
		Trace.debug("EntityTreeItem.childDeleted(" + parentPK + ", " + childPK + ");");
		loadChildren();
		getTree().refresh(getParent(),true);
		getTree().refresh(this,true);
	}
}
