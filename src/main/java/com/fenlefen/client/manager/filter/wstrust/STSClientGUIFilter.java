/*
 * Ties the STS client filter into the editor as a delegating filter: it supplies the configuration
 * page, reports which circuits the filter calls, and keeps the filter's property sets in step with
 * those circuits. filterAttached runs the superclass step first and then builds a
 * DelegatingFilterSynchronizer over the store, the filter and this object. doProps pulls the
 * required, generated and consumed properties of each referenced circuit into the filter through
 * syncCircuit. The casts assume the filter is an STSClientFilter and the store is a
 * ManagerEntityStore.
 */
package com.fenlefen.client.manager.filter.wstrust;

import com.fenlefen.circuit.Filter;
import com.fenlefen.circuit.wstrust.STSClientFilter;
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

public class STSClientGUIFilter extends DefaultGUIFilterAdapter
        implements ICircuitDelegate, PropertySynchronizer
{
    public STSClientGUIFilter()
    {
        super("wstrust_create");
    }

    @Override
    protected FenlefenPage getPage()
    {
        return new STSClientFilterPage();
    }
    
    @Override
    public boolean delegatesTo(Circuit c) {
        STSClientFilter f = (STSClientFilter) getFilter();
        ESPK cpk = c.getEntity().getPK();
        if (cpk.equals(f.getPreMessageCreationCircuitPK()) ||
            cpk.equals(f.getRoutingCircuitPK()) ||
            cpk.equals(f.getPostMessageCreationCircuitPK()) ||
            cpk.equals(f.getPostRoutingCircuitPK())) {
            return true;
        }
        return false;
    }

    /**
     * Ordering follows the toString text, so "Auth:STS" sorts before "Main:STS", and every
     * instance whose circuit is null compares equal as "<No Circuit>".
     */
    public int compareTo(CircuitContext other) {
        return toString().compareTo(other.toString());
    }
    
    public String toString() {
        return (circuit == null ? "<No Circuit>" : circuit.getName() + ":" + getName());
    }

	public void filterAttached(ConfigContext ctx, Entity entity)
		throws EntityStoreException
	{
		super.filterAttached(ctx, entity);
		STSClientFilter filter = (STSClientFilter) getFilter();
		ManagerEntityStore mes = (ManagerEntityStore) ctx.getStore();
		new DelegatingFilterSynchronizer(mes,filter,this);		
	}
	/**
	 * Callers get null here, unlike the empty set from getGeneratedProperties; the overload below
	 * forwards to this method and ignores from.
	 */
	public Set<PropDef> getAvailableProperties(ESPK toDelegate) {
		return null;
	}
	public Set<PropDef> getGeneratedProperties(ESPK toDelegate) {
		return Filter.EMPTY_PROP_DEF_SET; 
	}
	public Set<PropDef> getAvailableProperties(ESPK from,ESPK toDelegate) {
		return getAvailableProperties(toDelegate);
	}
	
	@Override
	public String[] getCategories()
	{
		return new String[] { ___2("STS_CLIENT_GROUP_NAME") };
	}
	
	@Override
	public String getTypeName() 
	{
		return ___2("STS_CLIENT_FILTER");
	}

    public void doProps(ConfigContext ctx) throws EntityStoreException {
    	STSClientFilter f = (STSClientFilter) getFilter();
    	syncCircuit(ctx,f.getPreMessageCreationCircuitPK());
    	syncCircuit(ctx,f.getPostMessageCreationCircuitPK());
    	// The routing circuit is synced only when isRouting is true; the other three are synced
    	// whenever they are set, in this order.
    	if (f.isRouting()) 
    		syncCircuit(ctx,f.getRoutingCircuitPK());
    	syncCircuit(ctx,f.getPostRoutingCircuitPK());
    	
		// Properties the pre-creation circuit itself generates are dropped from the filter's
		// required set. This runs after syncing so they are not re-added.
		if (f.getPreMessageCreationCircuitPK() != EntityStore.ES_NULL_PK &&
				ctx.getStore() instanceof ManagerEntityStore) {
			CircuitStore cs = ((ManagerEntityStore)ctx.getStore()).getCircuitStore();
			Circuit c = cs.getCircuit(f.getPreMessageCreationCircuitPK());
			if (c != null) {
				Set<PropDef> preMessageCreationGeneratedProps = c.getGeneratedProperties();
				f.getReqProps().removeAll(preMessageCreationGeneratedProps);
			}
		}
    }
    
	private void syncCircuit(ConfigContext ctx,ESPK circuitPK)
		throws EntityStoreException
	{
		// An unset reference is skipped, and so is a PK the circuit store cannot resolve; in both
		// cases the filter's property sets stay unchanged.
		if (EntityStore.ES_NULL_PK.equals(circuitPK)) return;
		CircuitStore cs = ((ManagerEntityStore)ctx.getStore()).getCircuitStore();
		Circuit c = cs.getCircuit(circuitPK);
		if (c != null) {
			STSClientFilter f = (STSClientFilter) getFilter();
			f.syncProps(c.getRequiredProperties(),c.getGeneratedProperties(),c.getConsumedProperties());
		}
	}     
}
