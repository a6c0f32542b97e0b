package com.fenlefen.circuit.apikeys;

/**
 * Checks the signature of a REST request made with a secret key; the class name of the chosen one
 * is stored in the filter's configuration.
 */
public abstract class AuthenticateRESTRequest {
    /**
     * What the user chooses from.
     */
    public abstract String getDescription();
}
