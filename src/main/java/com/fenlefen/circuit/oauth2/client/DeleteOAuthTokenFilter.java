package com.fenlefen.circuit.oauth2.client;

import com.fenlefen.circuit.Filter;

/**
 * Deletes the OAuth client token stored for the configured application and owner.
 */
public class DeleteOAuthTokenFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // No properties are declared; application and owner come from configuration.
        return Class.forName("com.fenlefen.client.manager.filter.oauth2.client.DeleteOAuthTokenGUIFilter");
    }
}
