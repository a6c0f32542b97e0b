/*
 * Callback contract for circuits being added, removed or updated, and for filters being added,
 * removed or updated within a circuit.
 */
package com.fenlefen.client.circuit.model;

public interface CSChangeListener {

	void circuitAdded(Circuit newCircuit);
    void circuitRemoved(Circuit oldCircuit);
    void circuitUpdated(Circuit circuit);
    void filterAdded(Circuit circuit, IFilter filter);
    void filterRemoved(Circuit circuit, IFilter filter);
    void filterUpdated(Circuit circuit, IFilter filter);
}
