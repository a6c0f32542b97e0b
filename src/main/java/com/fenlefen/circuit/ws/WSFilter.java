package com.fenlefen.circuit.ws;

import com.fenlefen.circuit.Filter;
import com.fenlefen.circuit.GlobalProperties;
import com.fenlefen.circuit.net.ConnectionFilter;
import com.fenlefen.common.util.ImmutablePropDefSet;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.mime.Body;
import com.fenlefen.mime.HeaderSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Handles a call to a web service. The message passes the request chains (OperationCircuitChain
 * children), the validation circuit (validationMethod "delegate"), the request intermediary
 * circuit, then goes to the service through the routing circuit (routingMode "delegate") or its
 * own ConnectionFilter child, and the response passes the response intermediary circuit and the
 * response chains. The filter has the properties of all of them in that order.
 */
public class WSFilter extends Filter {
    /**
     * Where the service URL comes from: the WSDL, or the specifiedURL field.
     */
    public enum URLChoice {
        wsdl, specified
    }

    /** Properties the filter sets itself when it connects to the service without a routing circuit. */
    public static final Set<PropDef> internallyGenerated;

    static {
        // Shared by all instances; only configurations that do not route add these to genProps.
        Set<PropDef> props = new TreeSet<PropDef>();
        props.add(new PropDef("content.body", Body.class));
        props.add(new PropDef("http.headers", HeaderSet.class));
        props.add(new PropDef("http.response.status", Integer.class));
        internallyGenerated = new ImmutablePropDefSet(props);
    }

    /** The operation circuit chains by name. */
    public Map<String, OperationCircuitChain> occs = new HashMap<String, OperationCircuitChain>();

    private ConnectionFilter connectionFilter;
    private boolean routing;
    private boolean validating;
    private ESPK routingCircuitPK = EntityStore.ES_NULL_PK;
    private ESPK validationCircuitPK = EntityStore.ES_NULL_PK;
    private ESPK reqChainIntermediaryPK = EntityStore.ES_NULL_PK;
    private ESPK rspChainIntermediaryPK = EntityStore.ES_NULL_PK;
    private ESPK beforeWSDLResponsePK = EntityStore.ES_NULL_PK;

    @Override
    protected void configureFromEntity(ConfigContext ctx, Entity entity) throws EntityStoreException {
        routing = "delegate".equals(entity.getStringValue("routingMode"));
        validating = "delegate".equals(entity.getStringValue("validationMethod"));
        routingCircuitPK = refField(ctx, entity, "routingCircuit");
        validationCircuitPK = refField(ctx, entity, "validationCircuit");
        reqChainIntermediaryPK = refField(ctx, entity, "reqChainIntermediary");
        rspChainIntermediaryPK = refField(ctx, entity, "rspChainIntermediary");
        beforeWSDLResponsePK = refField(ctx, entity, "beforeWSDLResponse");

        // Reset before rebuilding, so reconfiguring drops the chains and connection filter of the
        // previous configuration.
        occs = new HashMap<String, OperationCircuitChain>();
        connectionFilter = null;
        if (ctx != null && entity.getPK() != null) {
            EntityStore es = ctx.getStore();
            for (ESPK pk : es.listChildren(entity.getPK(), es.getTypeForName("OperationCircuitChain"))) {
                Entity e = es.getEntity(pk);
                OperationCircuitChain occ = new OperationCircuitChain();
                occ.configure(ctx, e);
                // Keyed by the child's name field; if two chains share a name, only the last one
                // listed is kept.
                occs.put(e.getStringValue("name"), occ);
            }
            // With several ConnectionFilter children, only the last one configured is kept.
            for (ESPK pk : es.listChildren(entity.getPK(), es.getTypeForName("ConnectionFilter"))) {
                connectionFilter = new ConnectionFilter();
                connectionFilter.configure(ctx, es.getEntity(pk));
            }
        }

        // Properties are synced in the order the message passes the stages, as described on the
        // class, so each stage's contribution follows the stages before it.
        syncChain(OperationChain.REQ_CHAIN_FRONT);
        if (validating) {
            syncCircuit(ctx, validationCircuitPK);
        }
        syncCircuit(ctx, reqChainIntermediaryPK);
        syncChain(OperationChain.REQ_CHAIN_BACK);
        if (routing) {
            syncCircuit(ctx, routingCircuitPK);
        } else {
            // Without a routing circuit the filter itself produces the body, headers and status.
            genProps.addAll(internallyGenerated);
            if (connectionFilter != null) {
                for (PropDef p : connectionFilter.getReqProps()) {
                    // A connection requirement already in genProps, which includes the internally
                    // generated ones, is not added to reqProps.
                    if (!internallyGenerated.contains(p) && !genProps.contains(p)) {
                        reqProps.add(p);
                    }
                }
                genProps.addAll(connectionFilter.getGenProps());
            }
        }
        syncChain(OperationChain.RSP_CHAIN_BACK);
        syncCircuit(ctx, rspChainIntermediaryPK);
        syncChain(OperationChain.RSP_CHAIN_FRONT);
    }

    private void syncChain(OperationChain which) {
        OperationCircuitChain occ = getChain(which);
        if (occ != null) {
            syncProps(occ.getReqProps(), occ.getGenProps(), occ.getConsProps());
        }
    }

    /**
     * The chain of a stage, or null when the filter has none.
     */
    public OperationCircuitChain getChain(OperationChain which) {
        // Null when no child chain carries this stage's name.
        return occs.get(which.chainName);
    }

    /**
     * The ConnectionFilter child that connects to the service, or null.
     */
    public ConnectionFilter getConnectionFilter() {
        return connectionFilter;
    }

    public boolean isRouting() {
        return routing;
    }

    public boolean isValidating() {
        return validating;
    }

    public ESPK getRoutingCircuitPK() {
        return routingCircuitPK;
    }

    public ESPK getValidationCircuitPK() {
        return validationCircuitPK;
    }

    public ESPK getReqChainIntermediaryPK() {
        return reqChainIntermediaryPK;
    }

    public ESPK getRspChainIntermediaryPK() {
        return rspChainIntermediaryPK;
    }

    public ESPK getBeforeWSDLResponsePK() {
        return beforeWSDLResponsePK;
    }

    @Override
    public Collection<ESPK> getReferencedCircuitPKs(GlobalProperties gp) {
        List<ESPK> pks = new ArrayList<ESPK>();
        // Routing and validation circuits are referenced only in delegate mode; the other keys are
        // listed even when they are ES_NULL_PK.
        if (routing) {
            pks.add(routingCircuitPK);
        }
        if (validating) {
            pks.add(validationCircuitPK);
        }
        pks.add(reqChainIntermediaryPK);
        pks.add(rspChainIntermediaryPK);
        pks.add(beforeWSDLResponsePK);
        return pks;
    }

    @Override
    public Class<?> getConfigPanelClass() throws ClassNotFoundException {
        return Class.forName("com.fenlefen.client.manager.filter.ws.WSGUIFilter");
    }
}
