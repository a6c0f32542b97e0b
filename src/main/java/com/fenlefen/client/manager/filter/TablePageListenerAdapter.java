/*
 * Keeps an ordered list of TablePageListeners and relays each added, updated or deleted event to
 * all of them in registration order; a listener added twice is called twice.
 */
package com.fenlefen.client.manager.filter;

import com.fenlefen.es.Entity;

import java.util.ArrayList;
import java.util.List;

public class TablePageListenerAdapter  {

	protected List<TablePageListener> listeners = new ArrayList<TablePageListener>();

	public void  addListener(TablePageListener listener) {
		listeners.add(listener);
	}

	public void itemAdded(Entity e) {
		for (TablePageListener l: listeners) {
			l.itemAdded(e);
		}

	}

	public void itemUpdated(Entity e) {
		for (TablePageListener l: listeners) {
			l.itemUpdated(e);
		}
	}

	public void itemDeleted(Entity e) {
		for (TablePageListener l: listeners) {
			l.itemDeleted(e);
		}
	}
}
