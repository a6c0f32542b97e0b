package com.fenlefen.circuit.oauth2.client;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Saves the OAuth client token of the message in the configured token store.
 */
public class SaveOAuthTokenFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // This must follow a filter that generates oauth.client.accesstoken, such as
        // GetOAuthClientTokenFilter or RefreshTokenFilter.
        reqProps.add(new PropDef("oauth.client.accesstoken", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.oauth2.client.SaveOAuthTokenGUIFilter");
    }
}
