package com.fenlefen.circuit.apikeys;

/**
 * Finds the API key (or a secret key authorization header) in a request; the class name of the
 * chosen one is stored in the filter's configuration.
 */
public abstract class ExtractAPIKey {
    /**
     * What the user chooses from.
     */
    public abstract String getDescription();
}
