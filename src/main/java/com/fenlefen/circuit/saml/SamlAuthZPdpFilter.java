package com.fenlefen.circuit.saml;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Asks a SAML policy decision point whether the subject may access the resource.
 */
public class SamlAuthZPdpFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // Requires the subject id only; unlike the authN extract filter, nothing is generated.
        reqProps.add(new PropDef("authentication.subject.id", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.saml.SamlAuthZPdpGUIFilter");
    }
}
