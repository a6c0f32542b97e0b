package com.fenlefen.circuit.oauth2.client;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.HeaderSet;

/**
 * Retrieves an OAuth access token with the authorization code that the server sent back.
 */
public class RetrieveTokenFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The callback's HTTP headers are required. The token goes to oauth.client.accesstoken, as
        // SaveOAuthTokenFilter requires.
        reqProps.add(new PropDef("http.headers", HeaderSet.class));
        genProps.add(new PropDef("oauth.client.accesstoken", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.oauth2.client.RetrieveTokenGUIFilter");
    }
}
