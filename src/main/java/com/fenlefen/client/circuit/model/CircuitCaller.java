/*
 * A circuit delegate that also supplies a delegator handler and a label provider.
 */
package com.fenlefen.client.circuit.model;

import com.fenlefen.client.manager.ui.ContextLabelProvider;

public interface CircuitCaller extends ICircuitDelegate {
	public Delegator.Handler getDelegatorHandler();
	public ContextLabelProvider.DefaultLabelProvider getLabelProvider();
}
