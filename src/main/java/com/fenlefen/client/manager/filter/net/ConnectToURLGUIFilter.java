/*
 * Palette entry for the connect-to-URL filter. It reuses ConnectionGUIFilter but shows
 * ConnectToURLPage and the log page, under its own category and display name.
 */
package com.fenlefen.client.manager.filter.net;

import java.util.Vector;

public class ConnectToURLGUIFilter extends ConnectionGUIFilter implements NetConstants {

	public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add(new ConnectToURLPage());
		pages.add(createLogPage());
		return pages;
	}

	public String[] getCategories() {
		return new String[] {
            ___2("ROUTING_GROUP_RESOLVER")
        };
	}
	
	public String getTypeName() {
		return ___2("ROUTE_TO_URL_FILTER_PALETTE_NAME");
	}
}
