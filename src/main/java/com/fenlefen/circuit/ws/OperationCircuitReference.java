package com.fenlefen.circuit.ws;

import com.fenlefen.circuit.CircuitReference;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import javax.xml.namespace.QName;

/**
 * The circuit run for one operation of a web service (fields operationNamespace, operationName).
 */
public class OperationCircuitReference extends CircuitReference {
    public QName operation;

    public OperationCircuitReference(ConfigContext ctx, Entity e) throws EntityStoreException {
        super(ctx, e);
        String ns = e.getStringValue("operationNamespace");
        // A null namespace is replaced, because QName rejects a null namespace URI.
        operation = new QName(ns == null ? "" : ns, e.getStringValue("operationName"));
    }
}
