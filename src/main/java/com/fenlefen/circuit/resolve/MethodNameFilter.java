package com.fenlefen.circuit.resolve;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Passes when the SOAP operation name (and namespace) of the body matches.
 */
public class MethodNameFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // Only the body is declared as input; the filter generates no declared property.
        reqProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.resolve.MethodNameGUIFilter");
    }
}
