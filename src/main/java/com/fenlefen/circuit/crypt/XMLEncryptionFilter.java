/*
 * Overrides only getConfigPanelClass, naming by reflection the panel class that edits its
 * settings.
 */
package com.fenlefen.circuit.crypt;

import com.fenlefen.circuit.Filter;

/**
 * Encrypts parts of an XML message.
 */
public class XMLEncryptionFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.crypt.XMLEncryptionGUIFilter");
    }
}
