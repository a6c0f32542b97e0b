/*
 * Marks a circuit context that can tell whether it delegates to a given circuit.
 */
package com.fenlefen.client.circuit.model;

public interface ICircuitDelegate extends CircuitContext {
    public boolean delegatesTo(Circuit circuit);
}
