package com.fenlefen.circuit.pgp;

import com.fenlefen.circuit.Filter;

/**
 * Verifies the PGP signature of the message.
 */
public class VerifyFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // No property declarations; the class only names its panel.
        return Class.forName("com.fenlefen.client.manager.filter.pgp.VerifyGUIFilter");
    }
}
