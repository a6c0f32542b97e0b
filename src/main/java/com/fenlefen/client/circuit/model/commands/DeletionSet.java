/*
 * Tracks filters for a group of commands by the primary key of each filter's entity, so that
 * commands built for the same filter share one holder. When updateFilter swaps in a replacement,
 * every registered command sees the new filter on its next getFilterForCommand.
 */
package com.fenlefen.client.circuit.model.commands;

import com.fenlefen.client.circuit.model.FilterHolder;
import com.fenlefen.client.circuit.model.IFilter;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.gef.commands.Command;

public class DeletionSet {
	private class BasicFilterHolder implements FilterHolder {
		private IFilter filter;
		
		public BasicFilterHolder(IFilter f) {
			filter = f;
		}
		
		@Override
		public IFilter getFilterImpl() {
			return filter;
		}
	}
	
	private Map pksToFilterHolders;
	private Map cmdsToFilterHolders;
	
	public DeletionSet() {
		pksToFilterHolders = new HashMap();
		cmdsToFilterHolders = new HashMap();
	}

	/**
	 * If a holder already exists for this filter's key, it is reused, so two commands on the same
	 * filter resolve to one shared holder.
	 */
	public void setFilterForCommand(FilterCommand c) {
		IFilter filter = c.filter;
		FilterHolder fh = getHolder(filter);
		if (fh == null) {
			fh = new BasicFilterHolder(filter);
		}
		cmdsToFilterHolders.put(c, fh);
		pksToFilterHolders.put(filter.getFilter().getEntity().getPK(), fh);
	}
	
	public IFilter getFilterForCommand(Command c) {
		// The command must have been registered by setFilterForCommand first; otherwise the map
		// returns null and the cast call fails.
		return ((FilterHolder)cmdsToFilterHolders.get(c)).getFilterImpl();
	}
	
	public void updateFilter(IFilter oldFilter, IFilter newFilter) {
		BasicFilterHolder fh = (BasicFilterHolder)getHolder(oldFilter);
		if (fh == null) {
			throw new IllegalArgumentException("Unknown filter: " + oldFilter);
		}
		fh.filter = newFilter;
		// The new key is also mapped to the same holder, so later lookups by either the old or the
		// new filter's key reach the replacement.
		pksToFilterHolders.put(newFilter.getFilter().getEntity().getPK(), fh);
	}
	
	public FilterHolder getHolder(IFilter f) {
		return (BasicFilterHolder)pksToFilterHolders.get(f.getFilter().getEntity().getPK());
	}
}
