package com.fenlefen.circuit.net;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Sets message attributes from the path parameters of the URI template.
 */
public class PathParameterFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The request path is required, since the path parameters are taken from it.
        reqProps.add(new PropDef("http.request.path", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.net.PathParameterGUIFilter");
    }
}
