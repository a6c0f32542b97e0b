/*
 * A command on the circuit store. execute records the link it replaces and then sets the filter's
 * pass or fail node; undo sets the recorded link back. A CycleException from the store becomes a
 * CommandFailureException carrying the PATH_CLOSES_LOOP message with both filter names.
 */
package com.fenlefen.client.manager.app;

import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.circuit.model.CycleException;
import com.fenlefen.client.circuit.model.IFilter;
import com.fenlefen.client.circuit.model.commands.FilterCommand;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.common.ResourceBase;

/**
 * Points a filter's success or failure path at another filter of its circuit, or at none.
 */
public class SetPathCommand extends FilterCommand {

	private final IFilter target;
	private final boolean success;
	/**
	 * Recorded on each execute; undo restores it, null included.
	 */
	private IFilter previous;

	public SetPathCommand(Circuit circuit, IFilter filter, IFilter target, boolean success) {
		super(circuit, filter, null);
		this.target = target;
		this.success = success;
	}

	public void execute() {
		// The current link is read before the change so that undo can put it back.
		previous = success ? filter.getSuccessNode() : filter.getFailureNode();
		try {
			setPath(target);
		} catch (CycleException e) {
			throw new CommandFailureException(new ResourceBase(SetPathCommand.class).getResourceString("PATH_CLOSES_LOOP", filter.getName(), target.getName()), e);
		}
	}

	public void undo() {
		setPath(previous);
	}

	/**
	 * The same success flag picks the pass or fail node for both execute and undo.
	 */
	private void setPath(IFilter node) {
		if (success) {
			cs.setFilterPassNode(filter, node);
		} else {
			cs.setFilterFailNode(filter, node);
		}
	}
}
