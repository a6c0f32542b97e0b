/*
 * Declares a single String output, http.request.verb, in genProps and names its settings panel
 * class.
 */
package com.fenlefen.circuit.conversion;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Sets the HTTP verb of the outgoing request.
 */
public class SetHTTPVerbFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // This is the same name as the verb output of the REST request filter.
        genProps.add(new PropDef("http.request.verb", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.conversion.SetHTTPVerbGUIFilter");
    }
}
