/*
 * Registers the "responseStatus" filter type in the utility group with ResponseStatusPage as its
 * configuration page.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class SetResponseStatusGUIFilter extends DefaultGUIFilterAdapter
{
    public SetResponseStatusGUIFilter() {
        super("responseStatus");
        // The type name set here uses the same key that getTypeName returns.
        setTypename(___2("SET_RESPONSE_STATUS_FILTER"));
    }

    public String[] getCategories() {
        // One category, so the filter is listed in a single group.
        return new String[] { ___2("FILTER_GROUP_UTIL") };    
    }

    protected FenlefenPage getPage() {
        // A new page is returned on each call.
        return new ResponseStatusPage();
    }

    public String getTypeName() {
        return ___2("SET_RESPONSE_STATUS_FILTER");
    } 
}
