package com.fenlefen.circuit.pgp;

import com.fenlefen.circuit.Filter;

/**
 * Decrypts and optionally verifies a PGP message.
 */
public class DecryptFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // Declares no properties; only the panel class is supplied.
        return Class.forName("com.fenlefen.client.manager.filter.pgp.DecryptGUIFilter");
    }
}
