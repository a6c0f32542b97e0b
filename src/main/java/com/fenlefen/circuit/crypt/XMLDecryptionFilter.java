package com.fenlefen.circuit.crypt;

import com.fenlefen.circuit.Filter;

/**
 * Decrypts the encrypted parts of an XML message.
 */
public class XMLDecryptionFilter extends Filter {
    /**
     * Only the panel lookup is overridden in this class.
     */
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.crypt.XMLDecryptionGUIFilter");
    }
}
