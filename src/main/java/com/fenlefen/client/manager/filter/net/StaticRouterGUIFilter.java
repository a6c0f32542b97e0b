package com.fenlefen.client.manager.filter.net;

import java.util.Vector;

/**
 * GUI for the StaticRouter filter.
 * 
 */
public class StaticRouterGUIFilter extends HTTPPropertyPagesProvider {

    private static final String STATIC_FILTER_TYPE_NAME = "STATIC_FILTER_TYPE_NAME";

    /**
     * Get the property pages for this filter. Provides the attribute page and a logging configuration page.
     * 
     * @return list of property pages.
     */
    public Vector getPropertyPages() {
        // Pages are listed in order: the static route page first, then logging.
        Vector pages = new Vector();
        pages.add(new StaticPage());
        pages.add(createLogPage());
        return pages;
    }

    /**
     * Get a user friendly name for the filter, used in the palette and other places.
     * 
     * @return the user friendly name
     */
    public String getTypeName() {
        return getString(STATIC_FILTER_TYPE_NAME);
    }
}
