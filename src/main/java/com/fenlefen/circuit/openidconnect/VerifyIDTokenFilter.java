package com.fenlefen.circuit.openidconnect;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Verifies the signature and the claims of an OpenID Connect ID token.
 */
public class VerifyIDTokenFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // Declares only the claims as generated; no input property is declared.
        genProps.add(new PropDef("openid.id_token.claims", Object.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.openidconnect.VerifyIDTokenGUIFilter");
    }
}
