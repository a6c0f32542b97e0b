/*
 * Client-side adapter for the XACML PEP filter that supplies its wizard page, category and type
 * name, and ties the filter to the circuits it calls. delegatesTo reports whether a circuit is one
 * of the filter's four configured circuits. filterAttached builds a DelegatingFilterSynchronizer
 * once the base class has attached the filter. doProps pulls the required, generated and consumed
 * properties from each referenced circuit into the filter through syncCircuit.
 */
package com.fenlefen.client.manager.filter.httpclient;

import com.fenlefen.circuit.Filter;
import com.fenlefen.circuit.httpclient.XACMLPEPFilter;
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

/**
* GUI filter for the XACML PEP filter.
*
*/
public class XACMLPEPGUIFilter 
	extends DefaultGUIFilterAdapter 
	implements ICircuitDelegate, PropertySynchronizer
{


    public XACMLPEPGUIFilter() {
    	super("oasis");
    }

    protected FenlefenPage getPage() {
        return new XACMLPEPFilterPage();
    }

    // -- circuitDelegate Interface
   
    public boolean delegatesTo(Circuit c)
    {
    	XACMLPEPFilter f = (XACMLPEPFilter) getFilter();
        ESPK cpk = c.getEntity().getPK();
        // A circuit matches when its key equals the pre-message-creation, routing,
        // post-message-creation or post-routing circuit key. cpk is the receiver, so a null filter
        // key simply fails its comparison.
        if (cpk.equals(f.getPreMessageCreationCircuitPK()) || cpk.equals(f.getRoutingCircuitPK()) || cpk.equals(f.getPostMessageCreationCircuitPK()) || cpk.equals(f.getPostRoutingCircuitPK())) {
            return true;
        }
        
        return false;
    }
    
    public int compareTo(CircuitContext other)
    {
        // Ordering follows the circuit-name:filter-name text from toString, so contexts with equal
        // text compare as equal.
        return toString().compareTo(other.toString());
    }


    public String toString()
    {
        // When no circuit is set, placeholder text is returned instead of the name pair.
        return circuit == null ? "<No Circuit>" : circuit.getName() + ":" + getName();
    }


    public void filterAttached(ConfigContext ctx, Entity entity)
       throws EntityStoreException
    {
        // The base attach runs before the filter and the context's store are used to build the
        // synchronizer.
        super.filterAttached(ctx, entity);
        
        XACMLPEPFilter filter = (XACMLPEPFilter)getFilter();
        
        ManagerEntityStore mes = (ManagerEntityStore)ctx.getStore();
        
        // Only the constructor is called, and the new object is not kept in a field here.
        new DelegatingFilterSynchronizer(mes, (Filter)filter, this);
    }


    // -- PropertySynchronizer Interface

    public Set<PropDef> getAvailableProperties(ESPK toDelegate) {
        return null;      // whatever's available
    }


    /**
     * The filter adds no properties of its own to the circuits it delegates to.
     */
    public Set<PropDef> getGeneratedProperties(ESPK toDelegate) {
        return Filter.EMPTY_PROP_DEF_SET;
    }


    /**
     * The source key is ignored, so the answer depends only on the delegate key.
     */
    public Set<PropDef> getAvailableProperties(ESPK from, ESPK toDelegate) {
        return getAvailableProperties(toDelegate);
    }

    
    public String[] getCategories() {
       return new String[] {___2("XACML_PEP_GROUP_NAME")};
    }
    
    public String getTypeName() {
        return ___2("XACML_PEP_FILTER");
    }
    
    public void doProps(ConfigContext ctx)
        throws EntityStoreException
    {
        XACMLPEPFilter f = (XACMLPEPFilter)getFilter();
        
        syncCircuit(ctx, f.getPreMessageCreationCircuitPK());
        syncCircuit(ctx, f.getPostMessageCreationCircuitPK());        
        
        // The routing circuit is synced only when the filter routes; the other three are synced on
        // every call, in the order shown.
        if(f.isRouting()) {
        	syncCircuit(ctx, f.getRoutingCircuitPK());
        }
        
        syncCircuit(ctx, f.getPostRoutingCircuitPK());
    }
    
    private void syncCircuit(ConfigContext ctx, ESPK circuitPK)
    	throws EntityStoreException
    {
        // Unset circuit keys are skipped, and so are keys the circuit store does not resolve to a
        // circuit.
        if (!EntityStore.ES_NULL_PK.equals(circuitPK))
        {
            CircuitStore cs = ((ManagerEntityStore)ctx.getStore()).getCircuitStore();

            Circuit c = cs.getCircuit(circuitPK);
            if (c != null)
            {
                
            	XACMLPEPFilter f = (XACMLPEPFilter)getFilter();
                // Each call passes one circuit's property sets, so doProps makes up to four calls
                // in a row.
                f.syncProps(c.getRequiredProperties(), c.getGeneratedProperties(), c.getConsumedProperties());
            }
        }
    }
}
