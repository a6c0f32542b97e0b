/*
 * Adds a two-constant enum for attribute names and points the manager at its config panel by class
 * name.
 */
package com.fenlefen.circuit.attribute;

import com.fenlefen.circuit.Filter;

/**
 * Retrieves user attributes from a database.
 */
public class AttributeExtractDbFilter extends Filter {
    public enum AttributeNameCase {
        lower, upper
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.attribute.AttributeExtractDbGUIFilter");
    }
}
