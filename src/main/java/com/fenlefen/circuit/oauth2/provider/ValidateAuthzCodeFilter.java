package com.fenlefen.circuit.oauth2.provider;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.Body;

/**
 * Checks the authorization code of the request against the authorization code store.
 */
public class ValidateAuthzCodeFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The body is declared as input only; this filter declares no generated property.
        reqProps.add(new PropDef("content.body", Body.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // A mistyped class name still compiles and fails only with ClassNotFoundException when the
        // panel is requested.
        return Class.forName("com.fenlefen.client.manager.filter.oauth2.provider.ValidateAuthzCodeGUIFilter");
    }
}
