/*
 * Base for GEF commands on the circuit store, which each instance takes from the currently
 * selected entity store when it is constructed.
 */
package com.fenlefen.client.circuit.model.commands;

import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.manager.Manager;

import org.eclipse.gef.commands.Command;

public abstract class CircuitStoreCommand extends Command {
	protected CircuitStore cs;
	
	public CircuitStoreCommand() {
		cs = Manager.getInstance().getSelectedEntityStore().getCircuitStore();
	}
}
