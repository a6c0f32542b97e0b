/*
 * Registers the directory scanner as a transport. createTracker builds a DirScannerTracker on the
 * given entity store and circuit store, and getTransportName supplies the display name "Directory
 * Scanner".
 */
package com.fenlefen.client.manager.filter.dirscan;

import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.circuit.model.ITransportDescriptor;
import com.fenlefen.client.circuit.model.Tracker;
import com.fenlefen.es.EntityStore;

public class DirScannerTransportDescriptor implements ITransportDescriptor {
    public Tracker createTracker(EntityStore es, CircuitStore circuitStore) {
        return (Tracker)new DirScannerTracker(es, circuitStore);
    }
    
    public String getTransportName() {
        return "Directory Scanner";
    }
}
