/*
 * Names the client panel class that configures this filter, loaded by name through Class.forName.
 */
package com.fenlefen.circuit.smime;

import com.fenlefen.circuit.Filter;

/**
 * Signs the message as S/MIME.
 */
public class SignFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // ClassNotFoundException propagates to the caller.
        return Class.forName("com.fenlefen.client.manager.filter.smime.SignGUIFilter");
    }
}
