/*
 * Declares no properties and only names its config panel class for loading.
 */
package com.fenlefen.circuit.attribute;

import com.fenlefen.circuit.Filter;

/**
 * Compares message attributes with configured values.
 */
public class CompareAttributeFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.attribute.CompareAttributeGUIFilter");
    }
}
