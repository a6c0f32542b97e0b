/*
 * Lists the HTTP header set as a required property in reqProps and returns the panel class used to
 * configure this filter.
 */
package com.fenlefen.circuit.oauth2.provider;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.HeaderSet;

/**
 * Authorizes an OAuth client by its client ID and secret.
 */
public class OAuthAuthorizationFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        reqProps.add(new PropDef("http.headers", HeaderSet.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // The panel class is looked up reflectively, so this class has no compile-time dependency
        // on the client package.
        return Class.forName("com.fenlefen.client.manager.filter.oauth2.provider.OAuthAuthorizationGUIFilter");
    }
}
