/*
 * Declares http.response.status as a generated Integer attribute and names the client panel class.
 */
package com.fenlefen.circuit.util;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Sets the HTTP status code of the response (field httpResponseStatus).
 */
public class SetHTTPStatusFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // Declared for every instance, whatever the entity configures.
        genProps.add(new PropDef("http.response.status", Integer.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.util.SetHTTPStatusGUIFilter");
    }
}
