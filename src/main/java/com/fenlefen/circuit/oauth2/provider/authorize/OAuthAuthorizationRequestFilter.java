/*
 * Produces a message body, listed in genProps with no required inputs declared here, and names the
 * client panel that configures the filter.
 */
package com.fenlefen.circuit.oauth2.provider.authorize;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Handles the authorization request of the OAuth authorization code and implicit flows.
 */
public class OAuthAuthorizationRequestFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        genProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // The class is looked up by its full name at runtime, and a missing panel throws
        // ClassNotFoundException to the caller.
        return Class.forName("com.fenlefen.client.manager.filter.oauth2.provider.authorize.OAuthAuthorizationRequestGUIFilter");
    }
}
