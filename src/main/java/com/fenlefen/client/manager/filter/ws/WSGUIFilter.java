/*
 * Manager-side adapter that ties the Web Service filter into circuit editing. On attach it starts
 * property synchronizers for the filter and its four operation chains. A chain that does not exist
 * yet is deferred until a one-time store listener sees it added. doProps folds the required,
 * generated and consumed properties of the chains and delegated circuits into the filter in
 * request-to-response order. The ICircuitDelegate methods report which circuits the filter calls
 * and which properties each may see.
 */
package com.fenlefen.client.manager.filter.ws;

import com.fenlefen.circuit.Filter;
import com.fenlefen.circuit.ws.OperationChain;
import com.fenlefen.circuit.ws.OperationCircuitChain;
import com.fenlefen.circuit.ws.WSFilter;
import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.circuit.model.CircuitContext;
import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.circuit.model.ICircuitDelegate;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.filter.DelegatingFilterSynchronizer;
import com.fenlefen.client.manager.filter.PropertySynchronizer;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.client.swt.wsdl.WSDLActionLookupService;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESChangeListenerAdapter;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;

import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.Separator;

/**
 * GUI filter for the Web Service filter, keeping its properties in sync with
 * the circuits it delegates to.
 */
public class WSGUIFilter extends DefaultGUIFilterAdapter implements ICircuitDelegate, PropertySynchronizer {

    public WSGUIFilter() {
        super("web_service");
        setCategories(new String[] {
                translate("WEBSERVICES_GROUP_NAME") 
            });
        setTypename(translate("WS_ENGINE_FILTER"));
    }

    /**
     * @returns a new WSFilter page
     */
    protected FenlefenPage getPage() {
        return new WSEnginePage();
    }

    /**
     * @returns true if the supplied circuit is called by this filter
     */
    public boolean delegatesTo(Circuit c) {
        // Matches the circuit against five direct circuit keys and the before and after hook
        // circuits of four chains looked up by name in occs; delegates treats a missing chain as
        // no match.
        WSFilter f = (WSFilter)getFilter();
        ESPK cpk = c.getEntity().getPK();
        if (cpk.equals(f.getValidationCircuitPK()) ||
            cpk.equals(f.getBeforeWSDLResponsePK()) ||
            cpk.equals(f.getReqChainIntermediaryPK()) ||
            cpk.equals(f.getRspChainIntermediaryPK()) ||
            cpk.equals(f.getRoutingCircuitPK()) ||

            delegates(f.occs.get("Request From Front End"),  c) ||
            delegates(f.occs.get("Request To Back End"),   c) ||
            delegates(f.occs.get("Response From Back End"),   c) ||
            delegates(f.occs.get("Response To Front End"), c)) {

            return true;
        }
        return false;
    }


    private boolean delegates(OperationCircuitChain f, Circuit c) {
        if (f != null) {
            ESPK cpk = c.getEntity().getPK();
            if (cpk.equals(f.beforeOperationHooksPK) || cpk.equals(f.afterOperationHooksPK)) {
                return true;
            }
        }

        return false;
    }

    public int compareTo(CircuitContext other) {
        // Orders by display text, so delegates sort by circuit name, then filter name.
        return toString().compareTo(other.toString());
    }
    
    public String toString() {
        // A filter not yet placed in a circuit shows a fixed placeholder instead of circuit:name.
        return circuit == null ? "<No Circuit>" : circuit.getName() + ":" + getName();
    }

    @Override
    public void filterAttached(ConfigContext ctx, Entity entity) throws EntityStoreException {
        super.filterAttached(ctx, entity);
        WSFilter wsFilter = (WSFilter)getFilter();
        ManagerEntityStore mes = (ManagerEntityStore)ctx.getStore();
        new DelegatingFilterSynchronizer(mes, wsFilter, this);
        // Each chain is handled on its own because any of them may not exist yet when the filter
        // is attached.
        nowOrLater(mes, wsFilter, OperationChain.REQ_CHAIN_FRONT);
        nowOrLater(mes, wsFilter, OperationChain.REQ_CHAIN_BACK);
        nowOrLater(mes, wsFilter, OperationChain.RSP_CHAIN_BACK);
        nowOrLater(mes, wsFilter, OperationChain.RSP_CHAIN_FRONT);
    }

    /*
     * Aggregates into the filter the properties of the operation chains, the
     * validation and intermediary circuits, and either the routing circuit or
     * the connection filter.
     */
    public void doProps(ConfigContext ctx) throws EntityStoreException {
        WSFilter f = (WSFilter)getFilter();
        
        // Steps follow message flow: front request chain, validation, request intermediary, back
        // request chain, routing or connection, back response chain, response intermediary, front
        // response chain.
        syncProps(f.occs.get("Request From Front End"));

        if (f.isValidating()) {
            syncCircuit(ctx, f.getValidationCircuitPK());
        }

        syncCircuit(ctx, f.getReqChainIntermediaryPK());

        syncProps(f.occs.get("Request To Back End"));

        /*
         * Without a routing circuit, add the internally generated properties
         * and aggregate in any external connection filter.
         */
        if (f.isRouting()) {
            syncCircuit(ctx, f.getRoutingCircuitPK());
        } else {
            // Without routing the filter generates the internal properties itself. The connection
            // filter's required properties are added, minus those internal ones: if it requires X
            // and one internally generated P, only X stays required, and its generated properties
            // join the filter's.
            f.getGenProps().addAll(WSFilter.internallyGenerated);
            if (f.getConnectionFilter() != null) {
                f.getReqProps().addAll(f.getConnectionFilter().getReqProps());
                f.getReqProps().removeAll(WSFilter.internallyGenerated);
                f.getGenProps().addAll(f.getConnectionFilter().getGenProps());
            }
        }

        syncProps(f.occs.get("Response From Back End"));
        syncCircuit(ctx, f.getRspChainIntermediaryPK());
        syncProps(f.occs.get("Response To Front End"));
    }

    private void syncProps(OperationCircuitChain occ) {
        if (occ != null) {
            WSFilter f = (WSFilter)getFilter();
            f.syncProps(occ.getReqProps(), occ.getGenProps(), occ.getConsProps());
        }
    }

    private void syncCircuit(ConfigContext ctx, ESPK circuitPK) throws EntityStoreException {
        if (!EntityStore.ES_NULL_PK.equals(circuitPK)) {
            CircuitStore cs = ((ManagerEntityStore)ctx.getStore()).getCircuitStore();
            Circuit c = cs.getCircuit(circuitPK);
            if (c != null) {
                WSFilter f = (WSFilter)getFilter();
                f.syncProps(c.getRequiredProperties(), c.getGeneratedProperties(), c.getConsumedProperties());
            }            
        }
    }

    /**
     * Waits for a child added under the filter whose key matches the chain, then deregisters
     * itself and starts a synchronizer, so it acts once; other additions are ignored and store
     * errors become an Error.
     */
    class OneTimeListener extends ESChangeListenerAdapter {
        OperationChain which;
        ManagerEntityStore mes;
        WSFilter f;
        public OneTimeListener(WSFilter f, OperationChain c, ManagerEntityStore mes) {
            which = c;
            this.f = f;
            this.mes = mes;
        }
        public void childAdded(Entity entity) {
            // The chain is read again on each event because it was null when the listener was
            // registered.
            OperationCircuitChain occ = f.getChain(which);
            if (occ != null && occ.getEntity().getPK().equals(entity.getPK())) {
                try {
                    mes.deregisterChangeListener(f.getPK(), this);
                } catch (EntityStoreException ese) {
                    throw new Error(ese);
                }

                new DelegatingFilterSynchronizer(mes, occ, WSGUIFilter.this);
            }
        }
    }

    /**
     * Synchronizes an existing chain at once; otherwise registers a OneTimeListener on the
     * filter's key to do it when the chain appears.
     */
    private void nowOrLater(ManagerEntityStore mes, WSFilter f, OperationChain which) {
        OperationCircuitChain occ = f.getChain(which);
        if (occ == null) {
            try {
                mes.registerChangeListener(f.getPK(), new OneTimeListener(f, which, mes));
            } catch (EntityStoreException ese) {
                throw new Error(ese);
            }
        } else {
            new DelegatingFilterSynchronizer(mes, occ, this);
        }
    }

    /**
     * The circuit run before the WSDL response and the front end request hooks
     * see all available properties; other circuits get those worked out by a
     * Considerator.
     */
    public Set<PropDef> getAvailableProperties(ESPK toDelegate) {
        // The before-WSDL-response circuit and the front request chain's before hook see every
        // property available to the filter. Any other circuit gets the subset a Considerator
        // computes from that circuit's key, the filter and the full set.
        WSFilter f = (WSFilter)getFilter();
        // A front end request chain that is not yet added has no hooks to match.
        OperationCircuitChain front = f.getChain(OperationChain.REQ_CHAIN_FRONT);
        if (f.getBeforeWSDLResponsePK().equals(toDelegate) ||
            (front != null && front.beforeOperationHooksPK.equals(toDelegate))) {
            return super.getAvailableProperties();
        }

        Considerator c = new Considerator(toDelegate, f, super.getAvailableProperties());
        c.consider();
        return c.getAvailable();
    }

    /**
     * No properties are reported as generated for a delegated circuit.
     */
    public Set<PropDef> getGeneratedProperties(ESPK toDelegate) {
        return Filter.EMPTY_PROP_DEF_SET;
    }

    /**
     * Ignores from and calls through to getAvailableProperties(toDelegate).
     */
    public Set<PropDef> getAvailableProperties(ESPK from, ESPK toDelegate) {
        return getAvailableProperties(toDelegate);
    }

    @Override
    public List<Object> getActions() {
        // The action list is rebuilt from the base actions on every call before the separator and
        // optional resync action are appended.
        customActions =  super.getActions();
        customActions.add(new Separator());
     
        //Add the Resync WSDL action when the WSDL lookup service is available
        Object serviceObj = Manager.getInstance().getServiceObject(WSDLActionLookupService.class.getCanonicalName());
        if (serviceObj != null){
            // The resync action is only added when the lookup service is registered and the filter
            // references a web service.
            ESPK webServicepk = getEntity().getReferenceValue("webService");
            if (!webServicepk.equals(EntityStore.ES_NULL_PK)) {
                try {
                    Entity webService = Manager.getInstance().getEntityStore().getEntity(webServicepk);
                    customActions.add(((WSDLActionLookupService)serviceObj).getResyncWSDLAction(webService));     
                } catch (EntityStoreException ese) {
                    // A store failure is logged and the list is returned without the resync
                    // action.
                    Trace.error(ese);   
                }
            }
        }
        return customActions;
    }
}
