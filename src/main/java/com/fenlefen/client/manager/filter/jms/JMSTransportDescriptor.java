/*
 * Registers JMS as a transport under the name "JMS", and for each createTracker call makes a new
 * JMSTracker bound to the given entity store and circuit store.
 */
package com.fenlefen.client.manager.filter.jms;

import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.circuit.model.ITransportDescriptor;
import com.fenlefen.client.circuit.model.Tracker;
import com.fenlefen.es.EntityStore;

public class JMSTransportDescriptor implements ITransportDescriptor
{
	@Override
	public Tracker createTracker(EntityStore es, CircuitStore circuitStore)
	{
		return new JMSTracker( es,circuitStore);
	}
	@Override
	public String getTransportName()
	{
		return "JMS";
	}
}
