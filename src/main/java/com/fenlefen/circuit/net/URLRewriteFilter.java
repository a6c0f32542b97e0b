/*
 * Declares the request URL as a generated String property and names the configuration panel class,
 * which is loaded by name.
 */
package com.fenlefen.circuit.net;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Rewrites the request URL to the configured one.
 */
public class URLRewriteFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The same name is an input of DynamicRouterFilter, so this output can feed that filter.
        genProps.add(new PropDef("http.request.url", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.net.URLRewriteGUIFilter");
    }
}
