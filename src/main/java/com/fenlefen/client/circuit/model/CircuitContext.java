/*
 * Defines where a circuit's view coverage gets its context properties, with a NULL_CONTEXT that
 * supplies none and a base class that orders contexts by their text.
 */
package com.fenlefen.client.circuit.model;

import com.fenlefen.circuit.Filter;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.es.ESPK;

import java.util.Set;

/** This class is used to provide additional information to the Circuit model for
 * creating a context sensitive grouping of required properties. 
 */
public interface CircuitContext extends Comparable<CircuitContext> {
	
	/**
	 * The default context of every new Circuit; both lookups return the shared empty set.
	 */
	CircuitContext NULL_CONTEXT = new AbstractCircuitContext() {
		public Set<PropDef> getGeneratedProperties(ESPK toDelegate) {
			return Filter.EMPTY_PROP_DEF_SET;
		}
		public Set<PropDef> getAvailableProperties(ESPK toDelegate) {
			return Filter.EMPTY_PROP_DEF_SET;
		}
		public Set<PropDef> getAvailableProperties(ESPK from, ESPK toDelegate) {
			// Ignores the source key and answers as the one-argument form does.
			return getAvailableProperties(toDelegate);
		}
	    public String toString() {
			return localizer.getResourceString("NO_CONTEXT");
	    }
	};

	public Set<PropDef> getAvailableProperties(ESPK toDelegate);
	public Set<PropDef> getAvailableProperties(ESPK from, ESPK toDelegate);
	public Set<PropDef> getGeneratedProperties(ESPK toDelegate);
	
	public abstract static class AbstractCircuitContext implements CircuitContext {
		/**
		 * Keyed on the runtime subclass rather than this base class.
		 */
		protected final ResourceBase localizer = new ResourceBase(getClass());
	    @Override
        public int compareTo(CircuitContext other) {
	    	// Orders contexts by their display text, which for NULL_CONTEXT is the localized
	    	// NO_CONTEXT string.
	    	return toString().compareTo(other.toString());
	    }
	}
}
