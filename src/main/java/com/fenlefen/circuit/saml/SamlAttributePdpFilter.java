package com.fenlefen.circuit.saml;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Asks a SAML policy decision point for the attributes of the subject.
 */
public class SamlAttributePdpFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        reqProps.add(new PropDef("authentication.subject.id", String.class));
        // Generates the same "attribute.lookup.list" as the extract filter, with the subject id as
        // its only input, not the body.
        genProps.add(new PropDef("attribute.lookup.list", Object.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.saml.SamlAttributePdpGUIFilter");
    }
}
