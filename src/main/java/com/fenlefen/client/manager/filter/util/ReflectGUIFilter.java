/*
 * Registers the "reflect" filter type in the utility group with ReflectPage as its configuration
 * page; the same message key names both the type and the page title.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class ReflectGUIFilter extends DefaultGUIFilterAdapter
{
    public ReflectGUIFilter() {
        super("reflect");
        // Sets the type name at construction, so it is available before getTypeName is called.
        setTypename(___2("REFLECT_PAGE_TITLE"));
    }
    
    public String[] getCategories() {
        return new String[] { ___2("FILTER_GROUP_UTIL") };    
    }
    
    protected FenlefenPage getPage() {
        // Returns a new page on every call.
        return new ReflectPage();
    }

    public String getTypeName() {
        return ___2("REFLECT_PAGE_TITLE");
    }    
}
