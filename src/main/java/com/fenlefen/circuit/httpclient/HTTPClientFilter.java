package com.fenlefen.circuit.httpclient;

import com.fenlefen.circuit.Filter;
import com.fenlefen.circuit.GlobalProperties;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A filter that builds a request, sends it to a server and reads the response. Circuits can run
 * before and after the request is created (preMessageCreationCircuit, postMessageCreationCircuit)
 * and after the response arrives (postRoutingCircuit); with routingMode "delegate" the
 * routingCircuit sends the request instead of a direct connection to specifiedURL.
 */
public abstract class HTTPClientFilter extends Filter {
    public enum RoutingMode {
        direct, delegate
    }

    protected RoutingMode routingMode = RoutingMode.direct;
    protected ESPK preMessageCreationCircuitPK = EntityStore.ES_NULL_PK;
    protected ESPK postMessageCreationCircuitPK = EntityStore.ES_NULL_PK;
    protected ESPK routingCircuitPK = EntityStore.ES_NULL_PK;
    protected ESPK postRoutingCircuitPK = EntityStore.ES_NULL_PK;

    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        String mode = entity.getStringValue("routingMode");
        // With no routingMode the mode is direct. A value other than an enum name makes valueOf
        // throw IllegalArgumentException.
        routingMode = mode == null ? RoutingMode.direct : RoutingMode.valueOf(mode);
        // All four references are read in either mode, so getRoutingCircuitPK returns the stored
        // circuit even when direct.
        preMessageCreationCircuitPK = refField(ctx, entity, "preMessageCreationCircuit");
        postMessageCreationCircuitPK = refField(ctx, entity, "postMessageCreationCircuit");
        routingCircuitPK = refField(ctx, entity, "routingCircuit");
        postRoutingCircuitPK = refField(ctx, entity, "postRoutingCircuit");

        syncCircuit(ctx, preMessageCreationCircuitPK);
        syncCircuit(ctx, postMessageCreationCircuitPK);
        // The routing circuit is synced only in delegate mode; in direct mode it does not send the
        // request.
        if (isRouting()) {
            syncCircuit(ctx, routingCircuitPK);
        }
        syncCircuit(ctx, postRoutingCircuitPK);
    }

    /**
     * True when the routing circuit sends the request.
     */
    public boolean isRouting() {
        return routingMode == RoutingMode.delegate;
    }

    public ESPK getPreMessageCreationCircuitPK() {
        return preMessageCreationCircuitPK;
    }

    public ESPK getPostMessageCreationCircuitPK() {
        return postMessageCreationCircuitPK;
    }

    public ESPK getRoutingCircuitPK() {
        return routingCircuitPK;
    }

    public ESPK getPostRoutingCircuitPK() {
        return postRoutingCircuitPK;
    }

    @Override
    public Collection<ESPK> getReferencedCircuitPKs(GlobalProperties gp) {
        List<ESPK> pks = new ArrayList<ESPK>();
        pks.add(preMessageCreationCircuitPK);
        pks.add(postMessageCreationCircuitPK);
        if (isRouting()) {
            pks.add(routingCircuitPK);
        }
        pks.add(postRoutingCircuitPK);
        return pks;
    }
}
