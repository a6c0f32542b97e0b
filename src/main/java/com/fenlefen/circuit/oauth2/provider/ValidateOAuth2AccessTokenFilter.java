/*
 * Declares the HTTP header set as a required input and an access token, typed only as Object, as
 * its output, then names its configuration panel.
 */
package com.fenlefen.circuit.oauth2.provider;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.HeaderSet;

/**
 * Validates the OAuth access token of the request against the token store.
 */
public class ValidateOAuth2AccessTokenFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        reqProps.add(new PropDef("http.headers", HeaderSet.class));
        genProps.add(new PropDef("accesstoken", Object.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // The panel name lacks the "2" in this class's name, so any rename must match this string
        // rather than the class name.
        return Class.forName("com.fenlefen.client.manager.filter.oauth2.provider.ValidateOAuthAccessTokenGUIFilter");
    }
}
