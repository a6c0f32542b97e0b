/*
 * Registers TIBCO Rendezvous as a circuit transport, and each call to createTracker builds a new
 * TibcoRVTracker over the given stores.
 */
package com.fenlefen.client.manager.filter.tibco;

import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.circuit.model.ITransportDescriptor;
import com.fenlefen.client.circuit.model.Tracker;
import com.fenlefen.es.EntityStore;

public class RendezvousTransportDescriptor implements ITransportDescriptor {

	@Override
	public Tracker createTracker(EntityStore es, CircuitStore circuitStore) {
		return new TibcoRVTracker(es,circuitStore);
	}

	@Override
	public String getTransportName() {
		return "TIBCO Rendezvous";
	}

}
