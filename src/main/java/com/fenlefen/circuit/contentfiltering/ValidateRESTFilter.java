package com.fenlefen.circuit.contentfiltering;

import com.fenlefen.circuit.Filter;

/**
 * Checks the path and query parameters of a REST request against restrictions; path parameters
 * are the {name} segments of a URI template.
 */
public class ValidateRESTFilter extends Filter {
    /** The template of a request that has no path parameters. */
    public static final String URI_TEMPLATE_DEFAULT = "/";

    /**
     * Only the panel lookup is overridden; no property defs are added in this class.
     */
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.contentfiltering.ValidateRESTGUIFilter");
    }
}
