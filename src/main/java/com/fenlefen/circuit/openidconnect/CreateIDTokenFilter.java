package com.fenlefen.circuit.openidconnect;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Creates an OpenID Connect ID token for the access token and the authenticated user.
 */
public class CreateIDTokenFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // Needs "accesstoken" as input, the same name the grant filters declare as generated.
        reqProps.add(new PropDef("accesstoken", Object.class));
        // The ID token is declared as a String.
        genProps.add(new PropDef("openid.id_token", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.openidconnect.CreateIDTokenGUIFilter");
    }
}
