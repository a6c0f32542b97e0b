package com.fenlefen.circuit.pgp;

import com.fenlefen.circuit.Filter;

/**
 * Encrypts and optionally signs the message with PGP.
 */
public class EncryptFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // No property declarations; the class only names its panel.
        return Class.forName("com.fenlefen.client.manager.filter.pgp.EncryptGUIFilter");
    }
}
