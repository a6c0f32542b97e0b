package com.fenlefen.circuit.resolve;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Passes when the relative path of the request matches the configured pattern.
 */
public class RelativePathFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The request path is the only declared input; nothing is declared as generated.
        reqProps.add(new PropDef("http.request.path", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.resolve.RelativePathGUIFilter");
    }
}
