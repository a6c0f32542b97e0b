/*
 * Registers the "pause" filter type in the utility filter group and supplies PausePage as its
 * configuration page.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class PauseGUIFilter extends DefaultGUIFilterAdapter
{
    public PauseGUIFilter() {
        super("pause");
    }

    public String[] getCategories()
    {
        // One category only, so the filter appears in a single palette group.
        return new String[] { ___2("FILTER_GROUP_UTIL") };
    }

    protected FenlefenPage getPage(){
        // A new page is built on each call, so no page state is carried between edits.
        return new PausePage();
    }

    public String getTypeName() {
        return ___2("PAUSE_FILTER");
    }
}
