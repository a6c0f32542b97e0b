package com.fenlefen.security.auth.repository;

import com.fenlefen.es.Entity;

/**
 * An authentication repository configured by an entity of the store.
 */
public interface Repository {
	void setEntity(Entity entity);

	/**
	 * The name of the client class that edits this repository.
	 */
	String getGUIComponent();
}
