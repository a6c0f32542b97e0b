/*
 * Checks the XACML PEP filter page before it is accepted. It first checks the routing settings
 * that routingMode selects, either a direct URL or a delegated routing policy, and shows an error
 * box when they are missing or malformed. It then follows entity store references from three
 * circuit attributes to see whether any chain leads back to the entity being edited.
 */
package com.fenlefen.client.manager.filter.httpclient;

import com.fenlefen.circuit.httpclient.HTTPClientFilter;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.util.ValidateURL;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.Field;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Iterator;

public class XACMLPEPFilterPageValidator implements IValidator
{
    public boolean validate(EntityContext ec)
    {    	
    	// valueOf throws if the stored text is not a RoutingMode constant name, and modes other
    	// than direct and delegate skip the routing checks.
    	HTTPClientFilter.RoutingMode routingMode = HTTPClientFilter.RoutingMode.valueOf(ec.getAttribute("routingMode").getCurrentValue().getData());
    	
    	if (routingMode == HTTPClientFilter.RoutingMode.direct) {
    		String specifiedURL = ec.getAttribute("specifiedURL").getCurrentValue().getData();
    		if (specifiedURL.equals("")|| !ValidateURL.isValidURLOrSelector(specifiedURL))
    			return MsgBox.showError(ec.___2("ROUTING_URL_ERROR_MESSAGE"), ec.___2("XACML_ERROR_TITLE"));
    	} else if (routingMode == HTTPClientFilter.RoutingMode.delegate) {
    		ESPK routingCircuit = ec.getAttribute("routingCircuit").getCurrentValue().getRef();
    		if (routingCircuit == EntityStore.ES_NULL_PK)
    			return MsgBox.showError(ec.___2("ROUTING_POLICY_ERROR_MESSAGE"), ec.___2("XACML_ERROR_TITLE"));
    	}
    	// The checks run left to right and stop at the first one that does not return true, so at
    	// most one cycle error box appears.
    	if (cycleFree(ec, "postMessageCreationCircuit") && cycleFree(ec, "routingCircuit") && cycleFree(ec, "postRoutingCircuit"))
    		return true;
    	else
    		return false;
    }

    private boolean cycleFree(EntityContext ec, String value)
    {
        ESPK pk = getRefValue(ec, value);
        ESPK         thisPK = ec.getEntity().getPK();
        boolean      clear  = true;
        // An entity with no primary key yet cannot be the target of a reference, so the search is
        // skipped for it.
        if (thisPK != null)
        {
            clear = cantFind(ec, thisPK, pk);
            if (!clear)
                return MsgBox.showError(ec.___2("WS_ERR_BAD_REF_" + value), ec.___2("WS_ERR_TITLE"));
        }
        return true;                 
    }

    /**
     * Depth-first search that returns false when thisPK can be reached from currentPK through
     * reference fields. For example, if the routing circuit refers to circuit B and B refers back
     * to the edited entity, the recursion hits thisPK at B's reference and false passes back up.
     */
    private boolean cantFind(EntityContext ec, ESPK thisPK, ESPK currentPK)
    {
        // A null or null-key reference ends that branch as clear.
        if (currentPK == null || EntityStore.ES_NULL_PK.equals(currentPK))
            return true;

        if (currentPK.equals(thisPK))
            return false;
        
        try
        {
            Entity e = ec.getManager().getEntityStore().getEntity(currentPK);
            // Every value of every reference field is followed, stopping at the first cycle found.
            for (Field f : e.getReferenceFields())
                for (Value v: f.getValueList())
                    if (!cantFind(ec, thisPK, v.getRef()))
                        return false;
        }
        catch (EntityStoreException ese)
        {
            Trace.error("Problem detecting cycles in WSFilter", ese);
            // A store lookup failure is treated like a found cycle.
            return false;
        }
        return true;
    }

    private String getValue(EntityContext ec, String attr)
    {
        return ec.getAttribute(attr).getCurrentValue().getData();
    }

    private ESPK getRefValue(EntityContext ec, String attr)
    {
        return ec.getAttribute(attr).getCurrentValue().getRef();
    }


}
