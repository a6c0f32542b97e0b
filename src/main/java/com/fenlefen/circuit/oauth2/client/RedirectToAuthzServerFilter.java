package com.fenlefen.circuit.oauth2.client;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Redirects the user agent to the authorization server of the configured provider profile.
 */
public class RedirectToAuthzServerFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // http.response.status is declared as generated, so later filters can see the redirect
        // status.
        genProps.add(new PropDef("http.response.status", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.oauth2.client.RedirectToAuthzServerGUIFilter");
    }
}
