package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

/**
 * GUI for the PathParameterGUIFilter filter.
 * 
 */
public class PathParameterGUIFilter extends DefaultGUIFilterAdapter {

    /**
     * Resource key that is looked up through getString to name the palette category.
     */
    private static final String FILTER_GROUP_ROUTING = "ROUTING_GROUP_RESOLVER";
    private static final String PATH_PARAMETER_FILTER = "PATH_PARAMETER_FILTER";

    /**
     * Constructor.
     */
    public PathParameterGUIFilter() {
        // The superclass is given "resolver_path" as its identifier.
        super("resolver_path");
    }

    /**
     * Category for palette.
     * 
     * @return list of category strings.
     */
    public String[] getCategories() {
        return new String[] { getString(FILTER_GROUP_ROUTING) };
    }

    protected FenlefenPage getPage() {
        return new PathParameterFilterPage();
    }

    /**
     * Returns localized display name.
     * 
     * @return name string.
     */
    public String getTypeName() {
        // Returns the localized name for the PATH_PARAMETER_FILTER key.
        return getString(PATH_PARAMETER_FILTER);
    }

}
