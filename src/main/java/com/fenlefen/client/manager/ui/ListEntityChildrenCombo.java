package com.fenlefen.client.manager.ui;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESChangeListenerAdapter;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;

import java.util.Hashtable;
import java.util.SortedSet;
import java.util.Vector;

import org.eclipse.swt.widgets.Composite;

/**
 * Combo listing the children of a parent entity, rebuilt whenever the entity store reports changes
 * to the parent or its children.
 */
public class ListEntityChildrenCombo extends PropertiesCombo 
{	
	Vector<ComboESListener> listeners = new Vector<ComboESListener>();
    public ListEntityChildrenCombo( Composite parent, int style ) {
        super ( parent, style );
    }
    
    public ListEntityChildrenCombo( Composite parent, int style, boolean includeBlank ) {
        super ( parent, style, includeBlank );
    }
    
    /**
     * Fill the control with a hashtable of the parent's children.  Only children
     * of type childType are added.
     * 
     * @param manager Data store manager
     * @param parent Parent entity of the children to add to the control
     * @param childType type of children to add to the control
     * @param display names of the fields used to render the control data
     * @param addListeners whether to register a change listener for each child
     * @throws EntityStoreException
     */
    public void setItems(Manager manager, Entity parent, EntityType childType, String[] display, boolean addListeners) throws EntityStoreException {
    	// Listeners from the previous fill are dropped first, so refills do not pile up duplicate
    	// registrations.
    	removeAllListeners(manager);
		Hashtable<String, ESPK> children = new Hashtable<String, ESPK>();
    	
    	if (parent != null) {
    		EntityStore store = manager.getSelectedEntityStore();
    		
    		// update the combo if anything changes with the parents.
    		addListener(manager, parent.getPK(), parent, childType, display);
    		
    		String[] sortBy = childType.getKeyFieldNames();
    		SortedSet<Entity> keys = EntityStoreDelegate.getSortedChildEntities(store, parent.getPK(), childType, sortBy);
    	
    		for (Entity child: keys) {
    			// Display the entity based on the display field names
    			StringBuffer name = new StringBuffer();
    			// With display {"name","port"} a child shows as, for example, "web - 8080".
    			for (int i = 0 ; i < display.length ; i++ ) {
    				if (i > 0) {
    					name.append(" - ");
    				}
    				name.append(child.getStringValue(display[i]));
    			}
    			// Children whose display strings match overwrite each other; only the last one
    			// stays selectable.
    			children.put(name.toString(),child.getPK());
    			
    			// update the combo if anything changes with the children
    			if (addListeners) {
	    			// Child listeners ignore child events and only react to the child itself being
	    			// updated.
	    			addChildListener(manager, child.getPK(), parent, childType, display);
    			}
    		}
    	}
        setItems(children);
    }
    
    public void setItems(Manager manager, Entity parent, EntityType childType, String display) throws EntityStoreException {        
       	setItems(manager, parent, childType, new String[]{display}, true);
    }        
    
	public void dispose(Manager manager) {
		removeAllListeners(manager);
	}

    protected void addListener(Manager manager, ESPK key, Entity parent, EntityType childType, String[] display) throws EntityStoreException {
		ComboESListener listener = new ComboESListener(manager, parent, childType, display);
		listener.key = key;
    	EntityStore store = manager.getSelectedEntityStore();
    	store.registerChangeListener(key, listener);
    	listeners.add(listener);
    }
	
    public void addChildListener(Manager manager, ESPK key, Entity parent, EntityType childType, String[] display) throws EntityStoreException {
		// Marked to ignore children, so a child listener never rebuilds on add or delete events.
		ComboESListener listener = new ComboESListener(manager, parent, childType, display, true);
		listener.key = key;
    	EntityStore store = manager.getSelectedEntityStore();
    	store.registerChangeListener(key, listener);
    	listeners.add(listener);
    }

	// Remove all listeners from the entity store for this PropertiesCombo
	public void removeAllListeners(Manager manager) {
		try {
			EntityStore store = manager.getSelectedEntityStore();
			for (int i = 0; i < listeners.size(); i++) {
				ComboESListener listener = listeners.get(i);
				if (listener != null) {
					// Deregisters under the key the listener was registered with.
					if (listener.key != null) {
						store.deregisterChangeListener(listener.key, listener);
					}
				}
			}
		}
		catch (EntityStoreException exp) {
			Trace.error("Problem removing the drop down listeners: " + exp.getMessage());
			Trace.debug(exp);
		}
		listeners.clear();
	}
	
	/**
	 * Store listener that refills the combo and keeps the selection on the changed entity.
	 */
	class ComboESListener extends ESChangeListenerAdapter {
		Manager manager;
		Entity parent;
		EntityType childType;
		String[] display;
		boolean ignoreChildren;
		ESPK key;
		
		public ComboESListener(Manager manager, Entity parent, EntityType childType, String[] display) {
			this.manager = manager;
			this.parent = parent;
			this.childType = childType;
			this.display = display;
		}
		
		public ComboESListener(Manager manager, Entity parent, EntityType childType, String[] display, boolean ignoreChildren) {
			this(manager, parent, childType, display);
			this.ignoreChildren = ignoreChildren;
		}

		public Entity getEntity() {
			return parent;
		}
		
		// called when the parent entity is changed.
		public void entityUpdated(Entity entity) {
			
			// update the combo 
			update(entity);
		}
		
		// called when one of the children of the parent entity is added.
		public void childAdded(Entity entity) {
			if (ignoreChildren) 
				return;
			
			// Listeners are registered again only when the new entity belongs to this parent.
			if ((entity.getParentPK() != null) && (entity.getParentPK().equals(parent.getPK()))) {
				// if the parent is of interest
				update(true);
			}
			// updated the selected in the combo
			update(entity);
		}
		
		// called when one of the children of the parent entity is changed
		public void childUpdated(Entity entity) {
			if (ignoreChildren) 
				return;
			
			// no need register because the child is already registered
			// if the child is being updated, then it is in this combo.
			
			// update the combo
			update(entity);
		}
		
		// called when one of the children of the parent entity is removed
		public void childDeleted(ESPK parentPK, ESPK childPK) {
			if (ignoreChildren) 
				return;
			
			if ((parentPK != null) && (parentPK.equals(parent.getPK()))) {
				// if the parent is of interest
				update(true);
			}
		}

		/**
		 * Refills without child listeners, then reselects the changed entity by its key.
		 */
		public void update(Entity entity) {
			
			if (entity == null) {
				return;
			}
			
			// Update the drop down listeners
			update(false);
			
			// select the data that was in the drop down
			selectData(entity.getPK());
			
			// repaint the combo
			forceComboUpdate();
		}

		public void forceComboUpdate() {
			if (!getCombo().isDisposed()) {
				getCombo().update();
			}
		}
		
		/**
		 * Errors are only traced so that a store callback never throws.
		 */
		private void update(final boolean addListeners) {
			try {
				// Store events can arrive after the widget is disposed; refilling then is skipped.
				if (!getCombo().isDisposed()) {
					setItems(manager, parent, childType, display, addListeners);
				}
			}
			catch (Throwable exp) {
				Trace.error("Problem updating the drop down: " + exp.getMessage());
				Trace.debug(exp);
			}
		}
		
		public String toString() {
			StringBuffer buf = new StringBuffer();
			buf.append(ComboESListener.class);
			buf.append(" - ");
			buf.append(parent);
			return buf.toString();
		}
	}
	
	public void selectData(Object data) {
		// could be passed in a naming reference
		if (data instanceof PortableESPK) {
			try {
				data = Manager.getInstance().resolveSoftRef((PortableESPK)data);
			}
			catch (EntityStoreException ese) {
				Trace.error("Problem resolving reference", ese);
			}
		}
		super.selectData(data);
	}
}
