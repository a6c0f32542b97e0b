/*
 * Requires only the message body, declares no generated property, and names its configuration
 * panel for reflective loading.
 */
package com.fenlefen.circuit.saml;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Authorizes the message by the SAML authorization decision assertion it carries.
 */
public class SamlAuthZExtractFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        reqProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // A missing panel class surfaces as ClassNotFoundException.
        return Class.forName("com.fenlefen.client.manager.filter.saml.SamlAuthZExtractGUIFilter");
    }
}
