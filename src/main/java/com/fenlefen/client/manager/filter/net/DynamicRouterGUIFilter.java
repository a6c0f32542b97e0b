/*
 * Supplies the Dynamic Router filter's property pages: a generic name page with its own title,
 * description and help ID, followed by the log page. Icon and category come from
 * HTTPPropertyPagesProvider.
 */
package com.fenlefen.client.manager.filter.net;

import java.util.Vector;

/**
 * Provides a specialized GUI filter for the Dynamic Router filter.
 */
public class DynamicRouterGUIFilter extends HTTPPropertyPagesProvider {
    public Vector getPropertyPages() {
        Vector pages = new Vector();
        pages.add(createNamePage("generic_name_page", ___2("DEFAULT_DYNAMIC_ROUTER_PAGE_TITLE"), ___2("DEFAULT_DYNAMIC_ROUTERPAGE_DESC"), "com.fenlefen.rcp.policystudio.filter.help.dynamic_router_help"));
        pages.add(createLogPage());
        return pages;
    }
}
