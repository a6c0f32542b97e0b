package com.fenlefen.client.circuit.model.commands;

import com.fenlefen.client.circuit.model.CircuitHolder;
import com.fenlefen.client.circuit.model.FilterHolder;
import com.fenlefen.client.circuit.model.IFilter;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.KeyHolder;

public abstract class FilterCommand extends CircuitStoreCommand implements KeyHolder {
	protected IFilter filter;
	protected CircuitHolder ch;
	protected DeletionSet ds;

	public FilterCommand(CircuitHolder c, IFilter f, DeletionSet dset) {
		super();
		this.filter = f;
		this.ch = c;
		// Without a deletion set the command always works on its own filter, and latest must not
		// be called since it dereferences ds.
		if (dset != null) {
			ds = dset;
			ds.setFilterForCommand(this);
		}
		setLabel(getClass().getSimpleName());
	}
	
	public ESPK getPK() {
		return filter.getFilter().getEntity().getPK();
	}
	
	protected IFilter getFilter() {
		// Goes through the shared holder so a filter replaced by another command in the same set
		// is used instead of the original.
		return ds == null ? filter : (IFilter)ds.getFilterForCommand(this);
	}
	
	protected IFilter latest(IFilter f) {
		FilterHolder latest = ds.getHolder(f);
		if (latest != null) {
			return (IFilter)latest.getFilterImpl();
		}
		return f;
	}
}
