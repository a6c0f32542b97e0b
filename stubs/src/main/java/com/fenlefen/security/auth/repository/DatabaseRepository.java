// Stand-in for the gateway runtime's database authentication repository
// (com.fenlefen.security.auth.repository.DatabaseRepository), which is not available to the client:
// only the member the client calls, the name of the panel that edits it.
package com.fenlefen.security.auth.repository;

import com.fenlefen.es.Entity;

/**
 * An authentication repository that checks users against a database query.
 */
public class DatabaseRepository implements Repository {
	public void setEntity(Entity entity) {
	}

	public String getGUIComponent() {
		return "com.fenlefen.client.manager.filter.db.AuthnRepositoryDBAttribute";
	}
}
