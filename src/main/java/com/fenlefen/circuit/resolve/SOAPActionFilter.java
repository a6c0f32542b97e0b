package com.fenlefen.circuit.resolve;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.HeaderSet;

/**
 * Passes when the SOAPAction header of the request matches the configured pattern.
 */
public class SOAPActionFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The whole header set is declared as input, not the single SOAPAction header.
        reqProps.add(new PropDef("http.headers", HeaderSet.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.resolve.SOAPActionGUIFilter");
    }
}
