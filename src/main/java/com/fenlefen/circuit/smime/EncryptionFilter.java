package com.fenlefen.circuit.smime;

import com.fenlefen.circuit.Filter;

/**
 * Encrypts the message for the S/MIME recipients.
 */
public class EncryptionFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // Panel resolved by name; a missing class throws here.
        return Class.forName("com.fenlefen.client.manager.filter.smime.EncryptionGUIFilter");
    }
}
