/*
 * Names the Scheduler transport and builds a new SchedulerTracker, bound to the given entity store
 * and circuit store, each time a tracker is requested.
 */
package com.fenlefen.client.manager.filter.scheduler;

import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.circuit.model.ITransportDescriptor;
import com.fenlefen.client.circuit.model.Tracker;
import com.fenlefen.es.EntityStore;

/**
 * Provides a Scheduler transport for the Tracker
 */
public class SchedulerTransportDescriptor implements ITransportDescriptor 
{
        public Tracker createTracker(EntityStore es, CircuitStore circuitStore)
        {
                return new SchedulerTracker(es, circuitStore);
        }

        public String getTransportName()
        {
                return "Scheduler";
        }
}
