/*
 * Only supplies the name of its configuration panel and declares no properties here.
 */
package com.fenlefen.circuit.pgp;

import com.fenlefen.circuit.Filter;

/**
 * Signs the message with PGP.
 */
public class SignFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.pgp.SignGUIFilter");
    }
}
