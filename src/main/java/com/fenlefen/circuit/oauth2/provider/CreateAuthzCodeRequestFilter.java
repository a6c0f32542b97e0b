/*
 * Adds the HTTP response status as a String property to genProps and names the panel class that
 * edits this filter.
 */
package com.fenlefen.circuit.oauth2.provider;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;

/**
 * Creates the authorization code request of the OAuth authorization code flow.
 */
public class CreateAuthzCodeRequestFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        genProps.add(new PropDef("http.response.status", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // The panel is loaded by name, so a renamed or absent panel class fails only at runtime,
        // with ClassNotFoundException.
        return Class.forName("com.fenlefen.client.manager.filter.oauth2.provider.CreateAuthzCodeRequestGUIFilter");
    }
}
