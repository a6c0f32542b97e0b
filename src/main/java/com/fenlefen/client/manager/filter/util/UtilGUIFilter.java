/*
 * Base filter that lists itself in the utility group and offers only the shared log page as its
 * property page.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

public class UtilGUIFilter extends DefaultGUIFilter{

	private static final String FILTER_GROUP_UTIL = "FILTER_GROUP_UTIL";
	
	public String[] getCategories() {
		return new String[] { getString(FILTER_GROUP_UTIL)};
	}


	/**
	 * Each call builds a new Vector holding a newly created log page.
	 */
	public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add(createLogPage());
		return pages;
	}

}
