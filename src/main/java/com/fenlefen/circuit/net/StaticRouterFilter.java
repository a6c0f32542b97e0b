/*
 * Declares the destination host, a String, as what routing adds to the message, and names its
 * configuration panel class, loaded by name.
 */
package com.fenlefen.circuit.net;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Routes the message to the configured host, port and scheme.
 */
public class StaticRouterFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // Only the host is declared, although the description also mentions the port and scheme.
        genProps.add(new PropDef("http.destination.host", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.net.StaticRouterGUIFilter");
    }
}
