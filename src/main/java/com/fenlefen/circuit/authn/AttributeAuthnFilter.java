package com.fenlefen.circuit.authn;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Authenticates the user named by a message attribute against a repository.
 */
public class AttributeAuthnFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The subject id is always generated. No property is declared as required.
        genProps.add(new PropDef("authentication.subject.id", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.authn.AttributeAuthnGUIFilter");
    }
}
