package com.fenlefen.circuit.getaccess;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Asks a GetAccess SAML PDP whether the user may reach the resource.
 */
public class GetAccessAuthZFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The subject id must be set before this filter runs; it names the user the PDP decides
        // for.
        reqProps.add(new PropDef("authentication.subject.id", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.getaccess.GetAccessAuthZGUIFilter");
    }
}
