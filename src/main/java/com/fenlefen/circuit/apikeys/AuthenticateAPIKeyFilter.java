/*
 * Requires the HTTP header set and produces authentication.subject.id as a String. Nothing is read
 * from the entity, and the panel class is loaded by name.
 */
package com.fenlefen.circuit.apikeys;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.mime.HeaderSet;

/**
 * Authenticates the client by the API key (and secret) the request carries.
 */
public class AuthenticateAPIKeyFilter extends Filter {
    @Override
    protected void setDefaultPropertyDefs() {
        // The headers must be a HeaderSet, where a key may be carried.
        reqProps.add(new PropDef("http.headers", HeaderSet.class));
        genProps.add(new PropDef("authentication.subject.id", String.class));
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.apikeys.AuthenticateAPIKeyGUIFilter");
    }
}
