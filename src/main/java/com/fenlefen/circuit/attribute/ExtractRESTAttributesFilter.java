package com.fenlefen.circuit.attribute;

import com.fenlefen.circuit.Filter;

/**
 * Takes message attributes from the query string, form and headers of a REST request.
 */
public class ExtractRESTAttributesFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // Resolved by name; throws ClassNotFoundException when absent.
        return Class.forName("com.fenlefen.client.manager.filter.attribute.ExtractRESTAttributesGUIFilter");
    }
}
