/*
 * Describes the POP Client transport: createTracker builds a PopClientTracker over the given
 * entity and circuit stores.
 */
package com.fenlefen.client.manager.filter.pop;

import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.circuit.model.ITransportDescriptor;
import com.fenlefen.client.circuit.model.Tracker;
import com.fenlefen.es.EntityStore;

public class PopTransportDescriptor implements ITransportDescriptor
{

	public Tracker createTracker(EntityStore es, CircuitStore circuitStore)
	{
		return new PopClientTracker(es, circuitStore);
	}

	public String getTransportName()
	{
		return "POP Client";
	}

}
