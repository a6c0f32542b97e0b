/*
 * Registers file transfer as a circuit transport named "File Transfer" and builds a new
 * FileTransferServiceTracker on the given entity and circuit stores each time one is requested.
 */
package com.fenlefen.client.manager.filetransfer;

import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.circuit.model.ITransportDescriptor;
import com.fenlefen.client.circuit.model.Tracker;
import com.fenlefen.es.EntityStore;

public class FileTransferServiceTransportDescriptor implements ITransportDescriptor {
    @Override
    public Tracker createTracker(EntityStore es, CircuitStore circuitStore) {
        return new FileTransferServiceTracker(es, circuitStore);
    }

    @Override
    public String getTransportName() {
        return "File Transfer";
    }
}
