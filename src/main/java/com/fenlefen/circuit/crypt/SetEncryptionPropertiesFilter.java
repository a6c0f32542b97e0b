package com.fenlefen.circuit.crypt;

import com.fenlefen.circuit.Filter;

/**
 * Sets what the XML encryption filter encrypts, and how.
 */
public class SetEncryptionPropertiesFilter extends Filter {
    /**
     * This class adds no property defs; only the panel class is overridden.
     */
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.crypt.SetEncryptionPropertiesGUIFilter");
    }
}
