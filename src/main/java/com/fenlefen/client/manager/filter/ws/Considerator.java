package com.fenlefen.client.manager.filter.ws;

import com.fenlefen.circuit.CircuitReference;
import com.fenlefen.circuit.ws.OperationChain;
import com.fenlefen.circuit.ws.OperationCircuitChain;
import com.fenlefen.circuit.ws.WSFilter;
import com.fenlefen.client.circuit.model.Circuit;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.common.util.PropDef;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

import java.util.HashSet;
import java.util.Set;

/**
 * Works out which message properties are available where the circuit toDelegate is reached, by
 * walking the web service filter's stages in run order and tracking what each circuit generates
 * and consumes.
 */
public class Considerator
{
	private Set<PropDef> available = new HashSet<PropDef>();
	private WSFilter filter;
	private ESPK toDelegate;

	public Considerator(ESPK toDelegate, WSFilter filter, Set<PropDef> available)
	{
		this.available = new HashSet<PropDef>(available);
		this.filter = filter;
		this.toDelegate = toDelegate;
	}

	public void consider()
	{
		// Each step returns as soon as toDelegate is found, so only circuits that run before it
		// affect the result. The order here follows the request leg, then the response leg.
		if(consider(filter.getChain(OperationChain.REQ_CHAIN_FRONT)))
			return;
		else if(filter.isValidating() && doCircuit(filter.getValidationCircuitPK()))
			return;
		else if(doCircuit(filter.getReqChainIntermediaryPK()))	
			return;
		else if(consider(filter.getChain(OperationChain.REQ_CHAIN_BACK)))
			return;
		//can't use routing props if there is no routing
		else if(filter.isRouting())
		{
			if(doCircuit(filter.getRoutingCircuitPK()))
				return;
		}
		else  //no routing: assume the internally generated and connection props may be present
		{
			available.addAll(WSFilter.internallyGenerated);
			available.addAll(filter.getConnectionFilter().getGenProps());
		}
		// The response leg is reached only when toDelegate was not found on the request leg.
		considerReturnLeg();
	}
	
	private void considerReturnLeg()
	{
		if(consider(filter.getChain(OperationChain.RSP_CHAIN_BACK)))
			return;
		else if(doCircuit(filter.getRspChainIntermediaryPK()))
			return;
		else
			consider(filter.getChain(OperationChain.RSP_CHAIN_FRONT));
	}
	
	/**
	 * Returns true when toDelegate is the before-hooks circuit, one of the referenced circuits or
	 * the after-hooks circuit. Circuits up to that point have already updated the set. A chain
	 * that is not yet added holds none of them.
	 */
	private boolean consider(OperationCircuitChain oc)
	{
		if(oc == null)
			return false;
		if(doCircuit(oc.beforeOperationHooksPK))
			return true;
		for(CircuitReference cr:oc.getRefs())
			if(doCircuit(cr.getCircuitPK()))
				return true;

		if(doCircuit(oc.afterOperationHooksPK))
			return true;
		
		return false;
	}
	
	private boolean doCircuit(ESPK circuitPK)
	{
		// The target circuit's own properties are not applied. Its generated properties only
		// matter to circuits that run after it.
		if(toDelegate.equals(circuitPK))
			return true;
		// An empty reference is skipped and changes nothing.
		if(!EntityStore.ES_NULL_PK.equals(circuitPK))
		{
			try
			{
				Circuit c = Manager.getInstance().getSelectedEntityStore().getCircuitStore().getCircuit(circuitPK);
				available.addAll(c.getGeneratedProperties());
				// Consumed properties are removed after generated ones are added. A circuit that
				// both generates and consumes a property therefore leaves it unavailable.
				available.removeAll(c.getConsumedProperties());
			}
			catch(EntityStoreException ese)
			{
				// Wrapped as an Error, so a store failure aborts the whole walk rather than
				// returning a partial set.
				throw new Error(ese);
			}
		}
		return false;
	}

	public Set<PropDef> getAvailable()
	{
		return available;
	}
}
