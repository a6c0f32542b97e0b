/*
 * Adds UsernameToken filters for an Orasp username token assertion. On the server side it creates
 * a validate filter, and on the client side an insert filter. Both filters use the token's
 * password type and the chain's before-operation hooks. Each path wires the filter in through that
 * hook's tracker and appends one config point. It then hands the token's signed and encrypted
 * flags, with the whole chain, to touchLists.
 */
package com.fenlefen.client.policy.handlers;

import com.fenlefen.circuit.ws.OperationCircuitChain;
import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.ConfigurationException;
import com.fenlefen.client.policy.generator.FilterTracker;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.policy.Assertion;
import com.fenlefen.policy.orasp.OraspUsernameToken;

import java.util.List;

public class OraspUsernameTokenHandler extends UsernameTokenHandler 
{

	@Override
	public void processAssertion(Assertion assertion, Assertion parent,
			GenerationContext gc, boolean serverSide,
			List<ConfigPoint> ucpl, PolicyGenerator.Role role) throws EntityStoreException, ConfigurationException
	{
		OraspUsernameToken oraspUt = (OraspUsernameToken) assertion;
		
		if (serverSide)
		{
			processRecipient(oraspUt, parent, gc, ucpl, serverSide, role);
		} else
		{
			processInitiator(oraspUt, gc, ucpl, serverSide, role);
		}
	}

	private void processRecipient(OraspUsernameToken oraspUT, Assertion parent, GenerationContext gc, List<ConfigPoint> ucpl, boolean serverSide, PolicyGenerator.Role role) throws EntityStoreException
	{
		OperationCircuitChain occ = getCircuitChain(gc, serverSide, false, "before", role); //get the before chain on FE and BE servers
		
	    // Validation uses the before chain, so the token is checked ahead of the operation; the
	    // password type comes from the assertion.
	    Entity utFilter = createValidateUTFilter(gc, serverSide, true, oraspUT.passwordType, occ);
	    
	    FilterTracker ft = gc.getFilterTracker(occ.beforeOperationHooksPK);

	    ft.wireIn(utFilter);

	    ConfigPointImpl ucp = new ConfigPointImpl("UsernameToken Assertion Configuration");
	    // The validate task is added by filter key, while the insert task below is added with the
	    // entity and a true flag.
	    ucp.addTask("Validate Client's WS-Security UsernameToken", utFilter.getPK());
	    ucpl.add(ucp);
		
	    touchLists(oraspUT.isSigned, oraspUT.isEncrypted, gc, occ, serverSide);
    }
	
	private void processInitiator(OraspUsernameToken oraspUT, GenerationContext gc, List<ConfigPoint> ucpl, boolean serverSide, PolicyGenerator.Role role) throws EntityStoreException
	{
        OperationCircuitChain occ = getCircuitChain(gc, serverSide, true, "before", role);
        
        // The insert filter receives the same password type, so the inserted token matches what
        // the other side validates.
        Entity insertUtFilter = createInsertUTFilter(gc, serverSide, true, oraspUT.passwordType, occ);

        FilterTracker ft = gc.getFilterTracker(occ.beforeOperationHooksPK);

        ft.wireIn(insertUtFilter);

        ConfigPointImpl ucp = new ConfigPointImpl("UsernameToken Assertion Configuration");
        ucp.addTask("Insert WSS UsernameToken Filter", insertUtFilter, true);
        ucpl.add(ucp);
        
        // touchLists receives the full chain here, not a single hook key.
        touchLists(oraspUT.isSigned, oraspUT.isEncrypted, gc, occ, serverSide);
	}
}
