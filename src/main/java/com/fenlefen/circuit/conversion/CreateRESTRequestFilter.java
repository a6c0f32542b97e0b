/*
 * Declares two String outputs in genProps, http.request.verb and http.request.path, and names its
 * settings panel class.
 */
package com.fenlefen.circuit.conversion;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Builds a REST request (verb, path and query parameters) from message attributes.
 */
public class CreateRESTRequestFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // There are no reqProps entries, so the attributes the request is built from are not
        // declared here.
        genProps.add(new PropDef("http.request.verb", String.class));
        genProps.add(new PropDef("http.request.path", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.conversion.CreateRESTRequestGUIFilter");
    }
}
