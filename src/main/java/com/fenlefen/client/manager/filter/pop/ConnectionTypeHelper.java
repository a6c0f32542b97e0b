/*
 * Holds three connection type names, NONE, SSL and TLS, which the constructor fills in.
 */
package com.fenlefen.client.manager.filter.pop;

public class ConnectionTypeHelper {
	
	public String[] connectionTypes = null;
	public ConnectionTypeHelper()
	{
		connectionTypes = new String[3];
		connectionTypes[0] = "NONE";
		connectionTypes[1] = "SSL";
		connectionTypes[2] = "TLS";
	}
}
