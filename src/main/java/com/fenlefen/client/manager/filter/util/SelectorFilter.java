/*
 * Registers the "expression" filter type in the utility group with SelectorPage as its
 * configuration page; the same key is used for both the type name and the label.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class SelectorFilter extends DefaultGUIFilterAdapter
{
    public SelectorFilter() 
    {
        super("expression");
        // Sets the type name at construction time.
        setTypename(___2("SELECTOR_FILTER"));
    }
    
    public String[] getCategories() 
    {
        // One category, so the filter appears in a single group.
        return new String[] { ___2("FILTER_GROUP_UTIL") };        
    }
    
    protected FenlefenPage getPage()
    {
        // Each call returns a fresh page.
        return new SelectorPage();
    }

    public String getTypeName()
    {
        return ___2("SELECTOR_FILTER");
    }   
}
