/*
 * Base for commands acting on one filter. When a DeletionSet is given, the constructor registers
 * the command with it, and getFilter then returns that set's current filter instead of the one
 * passed in. Helpers snapshot an entity's subtree depth-first and store it again, so undoing a
 * removal can restore child entities.
 */
package com.fenlefen.client.circuit.model.commands;

import com.fenlefen.client.circuit.model.CircuitHolder;
import com.fenlefen.client.circuit.model.FilterHolder;
import com.fenlefen.client.circuit.model.IFilter;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.KeyHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterCommand extends CircuitStoreCommand implements KeyHolder {
	protected IFilter filter;
	protected CircuitHolder ch;
	protected DeletionSet ds;

	public FilterCommand(CircuitHolder c, IFilter f, DeletionSet dset) {
		super();
		this.filter = f;
		this.ch = c;
		if (dset != null) {
			ds = dset;
			// Registration passes this from the superclass constructor, so subclass fields are not
			// yet set when the DeletionSet reads the filter.
			ds.setFilterForCommand(this);
		}
		// The command label is the concrete subclass's simple name.
		setLabel(getClass().getSimpleName());
	}
	
	public ESPK getPK() {
		return filter.getFilter().getEntity().getPK();
	}
	
	protected IFilter getFilter() {
		return ds == null ? filter : ds.getFilterForCommand(this);
	}
	
	/**
	 * The entities below the given one (such as the rows of a filter), each before its own
	 * children, as stored.
	 */
	protected List<Entity> getDescendants(ESPK pk) throws EntityStoreException {
		ManagerEntityStore es = Manager.getInstance().getSelectedEntityStore();
		List<Entity> descendants = new ArrayList<Entity>();
		for (ESPK child : es.listChildren(pk, null)) {
			descendants.add(es.getEntity(child));
			// Each child is added before its own subtree. For example, A with children B (which
			// has child C) and D gives [B, C, D], so addDescendants stores parents before the
			// entities under them.
			descendants.addAll(getDescendants(child));
		}
		return descendants;
	}

	/**
	 * Stores the entities taken by getDescendants again, under the keys they had.
	 */
	protected void addDescendants(List<Entity> descendants) throws EntityStoreException {
		ManagerEntityStore es = Manager.getInstance().getSelectedEntityStore();
		for (Entity e : descendants) {
			es.addEntity(e.getParentPK(), e);
		}
	}

	protected IFilter latest(IFilter f) {
		// Needs a non-null DeletionSet; a filter without a holder is returned unchanged.
		FilterHolder latest = ds.getHolder(f);
		if (latest != null) {
			return latest.getFilterImpl();
		}
		return f;
	}
}
