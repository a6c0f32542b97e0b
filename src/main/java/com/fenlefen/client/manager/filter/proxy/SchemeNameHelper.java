/*
 * Holds two proxy scheme names, HTTP and HTTPS, which the constructor sets.
 */
package com.fenlefen.client.manager.filter.proxy;

public class SchemeNameHelper {
	
	public String[] schemeNames = null;
	public SchemeNameHelper()
	{
		schemeNames = new String[2];
		schemeNames[0] = "HTTP";
		schemeNames[1] = "HTTPS";
	}
}
