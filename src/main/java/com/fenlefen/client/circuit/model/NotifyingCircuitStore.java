/*
 * Keeps circuit-store listeners and notifies each of them when a circuit or filter is added,
 * updated or removed. Subclasses call the protected fire methods, and each one passes an event
 * code that fireEvent switches on to call the matching listener method. Filter events pass both
 * the circuit and the filter, while circuit events pass null for the filter.
 */
package com.fenlefen.client.circuit.model;

import com.fenlefen.trace.Trace;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public abstract class NotifyingCircuitStore {
	/**
	 * Private event codes read only by the switch in fireEvent. They must stay distinct, or events
	 * would reach the wrong listener method.
	 */
	protected static final int CIRCUIT_ADDED = 1;
	protected static final int CIRCUIT_UPDATED = 2;
	protected static final int CIRCUIT_REMOVED = 3;

	protected static final int FILTER_ADDED = 4;
	protected static final int FILTER_UPDATED = 5;
	protected static final int FILTER_REMOVED = 6;
	
	private List listeners;
	
    public NotifyingCircuitStore() {
    	this.listeners =  new Vector();
    }
    /**
     * A listener that is already registered is not added again, so it is told of each event at
     * most once.
     */
    public synchronized void addCSListener(CSChangeListener listener) {
		if(!listeners.contains(listener)) {
			Trace.debug("Adding CS Listener: " + listener);
	    	this.listeners.add(listener);
		}
	}
	public synchronized void removeCSListener(CSChangeListener listener) {
		if(listeners.contains(listener)) {
			Trace.debug("removing CS Listener: " + listener);
			this.listeners.remove(listener);
		}
	}
	protected void fireFilterAddedEvent(Circuit c,IFilter f) {
		fireEvent(FILTER_ADDED,c,f);
	}
	protected void fireFilterUpdatedEvent(Circuit c,IFilter f) {
		fireEvent(FILTER_UPDATED,c,f);
	}
	protected void fireFilterRemovedEvent(Circuit c,IFilter f) {
		fireEvent(FILTER_REMOVED,c,f);
	}
	protected void fireCircuitAddedEvent(Circuit c) {
		fireEvent(CIRCUIT_ADDED,c,null);
	}
	protected void fireCircuitUpdatedEvent(Circuit c) {
		fireEvent(CIRCUIT_UPDATED,c,null);
	}
	protected void fireCircuitRemovedEvent(Circuit c) {
		fireEvent(CIRCUIT_REMOVED,c,null);
	}
	private void fireEvent(int type,Circuit c,IFilter f) {
		// Iterates over a copy of the list, so a listener that adds or removes listeners during a
		// callback does not disturb this loop. The change takes effect from the next event.
		Iterator it = new Vector(listeners).iterator();
		while(it.hasNext()) {
			CSChangeListener cl = (CSChangeListener)it.next();
			switch(type) {
			case CIRCUIT_ADDED:
				cl.circuitAdded(c);
				break;
			case CIRCUIT_UPDATED:
				cl.circuitUpdated(c);
				break;
			case CIRCUIT_REMOVED:
				cl.circuitRemoved(c);
				break;
			case FILTER_ADDED:
				cl.filterAdded(c,f);
				break;
			case FILTER_UPDATED:
				cl.filterUpdated(c,f);
				break;
			case FILTER_REMOVED:
				cl.filterRemoved(c,f);
				break;
			}
		}
	}
}
