/*
 * GUI side of the OCSP filter. It supplies its page, category and type name, and acts both as a
 * circuit delegate and as a property synchronizer. delegatesTo tells whether a circuit is one of
 * the four circuits the filter refers to. filterAttached creates a DelegatingFilterSynchronizer
 * for the store and filter. doProps passes each referenced circuit's required, generated and
 * consumed properties to the filter; the routing circuit is included only when the filter is
 * routing. getFilter must return an OCSPFilter, because every method that uses it casts to that
 * type.
 */
package com.fenlefen.client.manager.filter.cert.ocsp;

import com.fenlefen.circuit.Filter;
import com.fenlefen.circuit.cert.ocsp.OCSPFilter;
import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.circuit.model.CircuitContext;
import com.fenlefen.client.circuit.model.CircuitStore;
import com.fenlefen.client.circuit.model.ICircuitDelegate;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.filter.DelegatingFilterSynchronizer;
import com.fenlefen.client.manager.filter.PropertySynchronizer;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

import java.util.Set;

public class OCSPGUIFilter extends DefaultGUIFilterAdapter implements ICircuitDelegate, PropertySynchronizer {

    public OCSPGUIFilter() {
        super("passport");
    }

    @Override
    protected FenlefenPage getPage() {
        return new OCSPFilterPage();
    }

    @Override
    public boolean delegatesTo(Circuit c) {
        OCSPFilter f = (OCSPFilter)getFilter();
        ESPK cpk = c.getEntity().getPK();
        // Returns true when the circuit's key equals any of the pre-message-creation, routing,
        // post-message-creation or post-routing keys.
        if (cpk.equals(f.getPreMessageCreationCircuitPK())
        ||cpk.equals(f.getRoutingCircuitPK()) 
        ||cpk.equals(f.getPostMessageCreationCircuitPK())
        ||cpk.equals(f.getPostRoutingCircuitPK()))
            return true;
        else
            return false;
    }

    @Override
    public int compareTo(CircuitContext other) {
        // Sorting is by the "circuit:filter" text from toString, so "Main:OCSP" sorts before
        // "Other:OCSP".
        return toString().compareTo(other.toString());
    }

    @Override
    public String toString() {
        // When no circuit is set, the placeholder text is used instead of the circuit and filter
        // names.
        return circuit == null ? "<No Circuit>" : circuit.getName()+":"+getName();
    }
    @Override
    public String[] getCategories() {
        return new String[] { getString("FILTER_GROUP_CERTIFICATE") };
    }
    
    @Override
    public String getTypeName() {
        return getString("OCSP_FILTER");
    }
    
    @Override
    public void filterAttached(ConfigContext ctx, Entity moduleConf) throws EntityStoreException {
        super.filterAttached(ctx, moduleConf);
        OCSPFilter f = (OCSPFilter) getFilter();
        ManagerEntityStore mes = (ManagerEntityStore) ctx.getStore();
        // The synchronizer is built from the store, the filter and this delegate, and no reference
        // to it is kept here.
        new DelegatingFilterSynchronizer(mes,f,this);
    }

    @Override
    public Set<PropDef> getAvailableProperties(ESPK toDelegate) {
        // Returns null rather than an empty set, so callers must handle null.
        return null;
    }

    @Override
    public Set<PropDef> getGeneratedProperties(ESPK toDelegate) {
        // The shared empty set from Filter means this filter generates no properties for any
        // delegate.
        return Filter.EMPTY_PROP_DEF_SET;
    }

    @Override
    public Set<PropDef> getAvailableProperties(ESPK from, ESPK toDelegate) {
        // The source key is ignored, and the result depends only on the delegate target.
        return getAvailableProperties(toDelegate);
    }

    /** Re-compute all properties for this filter and all attached
    * circuits.
    */
    @Override
    public void doProps(ConfigContext ctx) throws EntityStoreException {
        OCSPFilter f = (OCSPFilter) getFilter();
        syncCircuit(ctx,f.getPreMessageCreationCircuitPK());
        syncCircuit(ctx,f.getPostMessageCreationCircuitPK());
        // The pre- and post-circuits are always synced, but the routing circuit only when
        // isRouting is true.
        if (f.isRouting())
            syncCircuit(ctx,f.getRoutingCircuitPK());
        syncCircuit(ctx,f.getPostRoutingCircuitPK());
    }

    private void syncCircuit(ConfigContext ctx,ESPK circuitPK) throws EntityStoreException {
        // A null-key reference is skipped, and so is a key with no circuit in the store (checked
        // below).
        if (!EntityStore.ES_NULL_PK.equals(circuitPK)) {
            CircuitStore cs = ((ManagerEntityStore)ctx.getStore()).getCircuitStore();
            Circuit c = cs.getCircuit(circuitPK);
            if (c != null) {
                OCSPFilter f = (OCSPFilter) getFilter();
                // Each call passes one circuit's three property sets to the filter.
                f.syncProps(c.getRequiredProperties(), c.getGeneratedProperties(), c.getConsumedProperties());
            }
        }
    }

}
