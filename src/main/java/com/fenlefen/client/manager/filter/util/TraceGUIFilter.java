/*
 * Registers the trace filter under the key "trace" in the utility group and supplies a
 * TraceFilterPage. The type name is set in the constructor and also returned by getTypeName, both
 * from the same key.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class TraceGUIFilter extends DefaultGUIFilterAdapter {

	public TraceGUIFilter() {
		super("trace");
		setTypename(getString("TRACE_PAGE_TITLE"));
	}

	public String[] getCategories(){
		return new String[] { getString("FILTER_GROUP_UTIL")};
	}

	public String getTypeName(){
		return getString("TRACE_PAGE_TITLE");
	}
	
	protected FenlefenPage getPage(){
		return new TraceFilterPage();
	}
}
