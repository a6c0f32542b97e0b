/*
 * Names a transport and builds its Tracker from the entity and circuit stores.
 */
package com.fenlefen.client.circuit.model;

import com.fenlefen.es.EntityStore;

public interface ITransportDescriptor {
    public Tracker createTracker(EntityStore es, CircuitStore cs);
    
    public String getTransportName();
}
