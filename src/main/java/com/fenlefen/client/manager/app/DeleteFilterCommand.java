package com.fenlefen.client.manager.app;

import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.circuit.model.IFilter;
import com.fenlefen.client.circuit.model.commands.FilterCommand;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.commands.CommandFailureException;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes a filter from its circuit with every link to it. Undo stores the filter again, with the
 * entities below it, under the same keys, and points the links that were cut (branches, start,
 * fault) at it.
 */
public class DeleteFilterCommand extends FilterCommand {

	/** A reference to the deleted filter: the referring entity, its field and the value index. */
	private static class Link {
		/**
		 * The referrer's key, the name of the reference field and the position in that field's
		 * value list.
		 */
		final ESPK referrer;
		final String field;
		final int index;

		Link(ESPK referrer, String field, int index) {
			this.referrer = referrer;
			this.field = field;
			this.index = index;
		}
	}

	private IFilter current;
	private List<Link> links = new ArrayList<Link>();
	/**
	 * The entities below the filter, taken at execute and stored again by undo.
	 */
	private List<Entity> descendants = new ArrayList<Entity>();

	public DeleteFilterCommand(Circuit circuit, IFilter filter) {
		super(circuit, filter, null);
		current = filter;
	}

	public boolean canExecute() {
		return current != null && current.getFilter().getEntity() != null;
	}

	public void execute() {
		ManagerEntityStore es = Manager.getInstance().getSelectedEntityStore();
		ESPK pk = current.getFilter().getEntity().getPK();
		// Cleared so that redo, which runs execute again, records only the links to the restored
		// filter.
		links.clear();
		try {
			// Links and descendants are collected before the removal, which cuts the references.
			descendants = getDescendants(pk);
			for (ESPK referrer : es.findReferringEntities(pk)) {
				Entity e = es.getEntity(referrer);
				for (Field f : e.getReferenceFields()) {
					List<Value> vals = f.getValueList();
					// A field may refer to the filter more than once, so each position is
					// recorded.
					for (int i = 0; i < vals.size(); i++) {
						if (pk.equals(vals.get(i).getRef())) {
							links.add(new Link(referrer, f.getName(), i));
						}
					}
				}
			}
		} catch (EntityStoreException e) {
			throw new CommandFailureException(e);
		}
		cs.removeFilterFromCircuit(ch.getCircuit(), current);
	}

	public void undo() {
		ManagerEntityStore es = Manager.getInstance().getSelectedEntityStore();
		try {
			Circuit circuit = ch.getCircuit();
			// The circuit store returns a new filter. It becomes current, so that redo deletes it.
			IFilter restored = cs.addFilterToCircuit(circuit, current);
			// The descendants are stored only after their parent filter exists again.
			addDescendants(descendants);
			Entity copy = restored.getFilter().getEntity();
			ESPK pk = copy.getPK();
			// the copy keeps its own branches in the store; the circuit's links are set to match
			cs.setFilterPassNode(restored, circuit.getFilterForPK(copy.getReferenceValue("successNode")));
			cs.setFilterFailNode(restored, circuit.getFilterForPK(copy.getReferenceValue("failureNode")));
			// links inside the circuit go through the circuit store, so the diagram follows at once
			ESPK circuitPK = circuit.getEntity().getPK();
			for (Link l : links) {
				IFilter from = circuit.getFilterForPK(l.referrer);
				if (from != null && "successNode".equals(l.field)) {
					cs.setFilterPassNode(from, restored);
				} else if (from != null && "failureNode".equals(l.field)) {
					cs.setFilterFailNode(from, restored);
				} else if (l.referrer.equals(circuitPK) && "start".equals(l.field)) {
					cs.setStartNodeForCircuit(circuit, restored);
				} else if (l.referrer.equals(circuitPK) && "fault".equals(l.field)) {
					cs.setFaultProcessorForCircuit(circuit, restored);
				} else {
					// Any other reference gets the value at the recorded position replaced by the
					// copy's key.
					Entity e = es.getEntity(l.referrer);
					Field f = e.getField(l.field);
					List<Value> vals = f.getValueList();
					vals.set(l.index, new Value(pk));
					f.setValues(vals);
					es.updateEntity(e);
				}
			}
			current = restored;
		} catch (EntityStoreException e) {
			throw new CommandFailureException(e);
		}
	}

	public void redo() {
		// Redo repeats execute on the restored filter and collects its links afresh.
		execute();
	}
}
