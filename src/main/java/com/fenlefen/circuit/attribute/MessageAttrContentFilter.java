package com.fenlefen.circuit.attribute;

import com.fenlefen.circuit.Filter;

/**
 * Checks the values of message attributes against regular expressions.
 */
public class MessageAttrContentFilter extends Filter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // Resolved by name; throws ClassNotFoundException when absent.
        return Class.forName("com.fenlefen.client.manager.filter.attribute.MessageAttrContentGUIFilter");
    }
}
