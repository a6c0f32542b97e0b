package com.fenlefen.client.manager.filter;

import com.fenlefen.es.Entity;

/**
 * Notified when items of a table page are added, updated or deleted
 */
public interface TablePageListener   {

	/**
	 * Called when something is added to the table
	 */
	public void itemAdded(Entity e);

	/**
	 * Called after an edit dialog closes with OK, with that dialog's entity.
	 */
	public void itemUpdated(Entity e);

	/**
	 * Called only when a stored entity was removed from the entity store.
	 */
	public void itemDeleted(Entity e);

}
