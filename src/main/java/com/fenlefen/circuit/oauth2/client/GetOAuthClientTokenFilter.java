package com.fenlefen.circuit.oauth2.client;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Gets an OAuth access token from the authorization server of the configured provider profile.
 */
public class GetOAuthClientTokenFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The token goes to oauth.client.accesstoken, the attribute that SaveOAuthTokenFilter
        // requires.
        genProps.add(new PropDef("oauth.client.accesstoken", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.oauth2.client.GetOAuthClientTokenGUIFilter");
    }
}
