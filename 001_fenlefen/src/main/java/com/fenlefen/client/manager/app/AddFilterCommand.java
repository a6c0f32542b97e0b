package com.fenlefen.client.manager.app;

import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.circuit.model.IFilter;
import com.fenlefen.client.circuit.model.commands.FilterCommand;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.es.EntityStoreException;

/**
 * Stores a new filter in a circuit; undo deletes it again.
 */
public class AddFilterCommand extends FilterCommand {

	private IFilter added;

	public AddFilterCommand(Circuit circuit, IFilter filter) {
		super(circuit, filter, null);
	}

	public IFilter getAddedFilter() {
		return added;
	}

	public void execute() {
		try {
			added = cs.addFilterToCircuit(ch.getCircuit(), filter);
		} catch (EntityStoreException e) {
			throw new CommandFailureException(e);
		}
	}

	public void undo() {
		cs.removeFilterFromCircuit(ch.getCircuit(), added);
	}

	public void redo() {
		try {
			added = cs.createFilterCopyInCircuit(ch.getCircuit(), added);
		} catch (EntityStoreException e) {
			throw new CommandFailureException(e);
		}
	}
}
