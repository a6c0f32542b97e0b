package com.fenlefen.circuit;

/**
 * Runs the circuit its circuitPK field refers to once for each body part of the message, down to maxDepth levels
 * of nested parts.
 */
public class CircuitDelegatePerBodyFilter extends CircuitDelegateFilter {
    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        // The properties are worked out as for CircuitDelegateFilter; only the panel differs.
        return Class.forName("com.fenlefen.client.manager.filter.CircuitDelegatePerBodyGUIFilter");
    }
}
