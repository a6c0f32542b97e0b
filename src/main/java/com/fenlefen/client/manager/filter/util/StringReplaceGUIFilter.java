/*
 * Registers the string-replace filter with the GUI. It passes the key "string_replace" to the
 * adapter base and lists the filter in the utility group. It takes its type name from a resource
 * key and builds a new StringReplaceFilterPage for editing.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class StringReplaceGUIFilter extends DefaultGUIFilterAdapter{

	private static final String FILTER_GROUP_UTIL = "FILTER_GROUP_UTIL";
	private static final String STRING_REPLACE_FILTER = "STRING_REPLACE_FILTER";

	public StringReplaceGUIFilter(){
		super("string_replace");
	}
	public String[] getCategories(){
		return new String[] { getString(FILTER_GROUP_UTIL)};
	}

	protected FenlefenPage getPage(){
		return new StringReplaceFilterPage();
	}
	
	public String getTypeName(){
		return getString(STRING_REPLACE_FILTER);
	}
}
