/*
 * Registers the "remove_attributes" filter type in the utility group with
 * RemoveAttributeFilterPage as its configuration page; it uses the same message key as that page's
 * title.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class RemoveAttributeGUIFilter extends DefaultGUIFilterAdapter 
{

    public RemoveAttributeGUIFilter() 
    {
        super("remove_attributes");
        // The type name set here matches what getTypeName returns.
        setTypename(___2("REMOVE_ATTRIBUTE_PAGE"));
    }

    public String[] getCategories()
    {
        return new String[] { ___2("FILTER_GROUP_UTIL") };  
    }
    
    protected FenlefenPage getPage()
    {
        // Each call returns a new page instance.
        return new RemoveAttributeFilterPage();
    }

    public String getTypeName()
    {
        return ___2("REMOVE_ATTRIBUTE_PAGE");
    }

}
