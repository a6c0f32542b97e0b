/*
 * Declares http.headers as HeaderSet in both reqProps and genProps and names its settings panel
 * class by reflection.
 */
package com.fenlefen.circuit.conversion;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.HeaderSet;

/**
 * Removes the configured HTTP header.
 */
public class RemoveHTTPHeaderFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The header set is taken in and declared again as output, because removing a header
        // changes it under the same name.
        reqProps.add(new PropDef("http.headers", HeaderSet.class));
        genProps.add(new PropDef("http.headers", HeaderSet.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.conversion.RemoveHTTPHeaderGUIFilter");
    }
}
