package com.fenlefen.client.manager;

import com.fenlefen.es.Entity;

import org.eclipse.swt.widgets.Control;

/**
 * A view that shows one type of entity and is refilled whenever an entity of that type is selected
 * in the tree.
 */
public interface ManagerView {

	/**
	 * Get the type of entities which is accepted by this view.
	 * 
	 * @return entity type.
	 */
	public String getType();
	
	/**
	 * Get the root SWT control for this view.
	 * 
	 * @return SWT Control.
	 */
	public Control getControl();
	
	/**
	 * Update the contents of this view with the supplied entity.
	 * 
	 * @param entity Entity which has been selected in the tree.
	 */
	public void setEntity(final Entity entity);
	
	/**
	 * Clear the view.
	 */
	public void clear();

}
