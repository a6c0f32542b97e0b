package com.fenlefen.circuit.smime;

import com.fenlefen.circuit.Filter;

/**
 * Verifies the S/MIME signature of the message.
 */
public class VerifyFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // Panel resolved by name; a missing class throws here.
        return Class.forName("com.fenlefen.client.manager.filter.smime.VerifyGUIFilter");
    }
}
