package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

/**
 * GUI for the Redirect filter.
 * 
 */
public class RedirectGUIFilter extends DefaultGUIFilterAdapter {
    /**
     * Constructor.
     */
    public RedirectGUIFilter() {
        // The superclass is given "reflect" as its identifier.
        super("reflect");
    }

    /**
     * Category for palette.
     * 
     * @return list of category strings.
     */
    public String[] getCategories() {
        return new String[] { getString("ROUTING_GROUP_RESOLVER") };
    }

    protected FenlefenPage getPage() {
        // A new page instance is built on each call.
        return new RedirectPage();
    }

    /**
     * Returns localized display name.
     * 
     * @return name string.
     */
    public String getTypeName() {
        return getString("REDIRECT_PALETTE_NAME");
    }

}
