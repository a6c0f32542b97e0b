/*
 * Describes the evaluation filter for the filter palette: its icon id, the single category it is
 * listed under, its display name and the property pages shown when it is edited.
 */
package com.fenlefen.client.manager.filter.logic;

import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

public class LogicFilterGUIFilter extends DefaultGUIFilter {
    
	public LogicFilterGUIFilter() {
	}
	
    public String getSmallIconId() {
		return "resolver_method";
    }
    
    public String[] getCategories() {
        return new String[] { ___2("FILTER_GROUP_EVALUATION") };
    }
    
    public String getTypeName() {
		return ___2("EVALUATION_FILTER_NAME");
    }
    
    /**
     * The name page comes first, followed by the log page built by createLogPage.
     */
    public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add(new LogicFilterPage());
		pages.add(createLogPage());
		return pages;
	}
}
