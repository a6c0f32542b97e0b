/*
 * Registers the "httpstatus" filter type in the HTTP status group, not the utility group, with
 * SetHTTPStatusPage as its configuration page.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class SetHTTPStatusGUIFilter extends DefaultGUIFilterAdapter
{
    public SetHTTPStatusGUIFilter() {
        super("httpstatus");
        // The same key gives both this type name and getTypeName's result.
        setTypename(___2("HTTP_STATUS_PALETTE_NAME"));
    }

    public String[] getCategories() {
        // This category key differs from the utility group used by the other filters in this
        // package.
        return new String[] { ___2("HTTP_STATUS_GROUP") };
    }

    protected FenlefenPage getPage() {
        // Each call returns a new page.
        return new SetHTTPStatusPage();
    }

    public String getTypeName() {
        return ___2("HTTP_STATUS_PALETTE_NAME");
    }
}
