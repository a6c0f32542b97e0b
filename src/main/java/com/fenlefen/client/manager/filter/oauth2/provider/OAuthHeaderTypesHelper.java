/*
 * Per-instance choice lists: the authorization header prefixes and the JWT signature algorithms.
 */
package com.fenlefen.client.manager.filter.oauth2.provider;

public class OAuthHeaderTypesHelper {
	
	public String[] connectionTypes={
			"Bearer",
			"OAuth"
	};
	
	public String[] jwtSignatureTypes={
			"RS256",
			"HS256"
	};
}
