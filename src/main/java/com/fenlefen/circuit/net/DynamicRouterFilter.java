/*
 * Declares that routing reads the request URL as a String from the message, and names the
 * configuration panel class loaded by name.
 */
package com.fenlefen.circuit.net;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Routes the message to the URL the request named.
 */
public class DynamicRouterFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // Kept in reqProps, the URL is an input here; URLRewriteFilter lists the same name among
        // its outputs instead.
        reqProps.add(new PropDef("http.request.url", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.net.DynamicRouterGUIFilter");
    }
}
