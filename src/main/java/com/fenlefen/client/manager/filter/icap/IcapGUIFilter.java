/*
 * Client adapter for the ICAP filter, created with the icap key, placed in the content filtering
 * category, and supplying IcapFilterPage and a localized type name.
 */
package com.fenlefen.client.manager.filter.icap;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class IcapGUIFilter extends DefaultGUIFilterAdapter {

    public IcapGUIFilter() {
    	super("icap");
    }

    @Override
    public String[] getCategories() {
        return new String[] {___2("FILTER_GROUP_CONTENT_FILTERING")};
    }

    @Override
    protected FenlefenPage getPage() {
        return new IcapFilterPage();
    }

    @Override
    public String getTypeName() {
        return ___2("ICAP_TYPENAME");
    }

}
