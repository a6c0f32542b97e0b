package com.fenlefen.circuit.cleartrust;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Asks a ClearTrust server whether the user may reach the resource.
 */
public class ClearTrustAuthZFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The subject id is a fixed String attribute name, not read from configuration.
        reqProps.add(new PropDef("authentication.subject.id", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.cleartrust.ClearTrustAuthZGUIFilter");
    }
}
