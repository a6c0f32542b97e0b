/*
 * Holds the two labels offered when choosing how scopes must match.
 */
package com.fenlefen.client.manager.filter.oauth2.provider;

public class ScopesMatch {
	
	public static String[] VALUES={"Any","All"};
	
}
