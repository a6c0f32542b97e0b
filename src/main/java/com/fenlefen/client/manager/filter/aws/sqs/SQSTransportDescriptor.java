/*
 * Names the transport "Amazon SQS" and supplies its tracker; each createTracker call builds a new
 * SQSTracker over the given entity and circuit stores.
 */
package com.fenlefen.client.manager.filter.aws.sqs;

import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.circuit.model.ITransportDescriptor;
import com.fenlefen.client.circuit.model.Tracker;
import com.fenlefen.es.EntityStore;

public class SQSTransportDescriptor implements ITransportDescriptor {

	@Override
	public Tracker createTracker(EntityStore es, CircuitStore circuitStore) {
		return new SQSTracker(es, circuitStore);
	}

	@Override
	public String getTransportName() {
		return "Amazon SQS";
	}

}
