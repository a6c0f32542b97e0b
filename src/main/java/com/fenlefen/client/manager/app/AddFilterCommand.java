package com.fenlefen.client.manager.app;

import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.circuit.model.IFilter;
import com.fenlefen.client.circuit.model.commands.FilterCommand;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a new filter in a circuit; undo deletes it again, redo stores the same filter, with the
 * entities below it, under the same key.
 */
public class AddFilterCommand extends FilterCommand {

	/**
	 * Null until execute has run; undo and redo both rely on execute having run first.
	 */
	private IFilter added;
	private List<Entity> descendants = new ArrayList<Entity>();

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
		try {
			// The descendants are read before the removal, while the filter's entity is still in
			// the store, so that redo can restore them.
			descendants = getDescendants(added.getFilter().getEntity().getPK());
			cs.removeFilterFromCircuit(circuit(), added);
		} catch (EntityStoreException e) {
			throw new CommandFailureException(e);
		}
	}

	public void redo() {
		try {
			// The filter the store returns replaces the old one, so the next undo reads and
			// removes that one.
			added = cs.addFilterToCircuit(circuit(), added);
			addDescendants(descendants);
		} catch (EntityStoreException e) {
			throw new CommandFailureException(e);
		}
	}

	/**
	 * The circuit as it is now: undo and redo of the policy's own add build it anew.
	 */
	private Circuit circuit() throws EntityStoreException {
		return cs.getCircuit(ch.getCircuit().getEntity().getPK());
	}
}
