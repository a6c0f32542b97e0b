// Stand-in for the gateway runtime's LDAP authentication repository
// (com.fenlefen.security.auth.repository.LdapRepository), which is not available to the client:
// only the member the client calls, the name of the panel that edits it.
package com.fenlefen.security.auth.repository;

import com.fenlefen.es.Entity;

/**
 * An authentication repository that checks users against an LDAP directory.
 */
public class LdapRepository implements Repository {
	public void setEntity(Entity entity) {
	}

	public String getGUIComponent() {
		return "com.fenlefen.client.manager.filter.ldap.AuthnRepositoryLdapAttribute";
	}
}
