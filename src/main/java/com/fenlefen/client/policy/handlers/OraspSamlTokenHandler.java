/*
 * Adds SAML token filters for an Orasp SAML token assertion. processAssertion first sets the
 * namespace field from the token version, then takes the recipient path on the server side or the
 * initiator path on the client side. Both paths use the before-operation hooks of the chain and
 * wire the new filter in through that hook's tracker. Each appends one config point to the
 * caller's list, then passes the token's signed and encrypted flags to touchLists along with the
 * namespace.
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
import com.fenlefen.policy.orasp.OraspSamlToken;

import java.util.List;

/**
 * Validates a SAML token on the server side and inserts one on the client side, with the SAML 2.0
 * assertion namespace for a 2.0 token and the 1.0 namespace otherwise.
 */
public class OraspSamlTokenHandler extends SamlTokenHandler
{
	/**
	 * This namespace is used for both validation and insertion; it follows the token version.
	 */
	private String samlNamespace = "urn:oasis:names:tc:SAML:1.0:assertion";
	
	public OraspSamlTokenHandler()
	{
	}

	@Override
	public void processAssertion(Assertion assertion, Assertion parent, GenerationContext gc, boolean serverSide, List<ConfigPoint> ucpl, PolicyGenerator.Role role) throws EntityStoreException, ConfigurationException
	{
		OraspSamlToken oraspST = (OraspSamlToken) assertion;
		// This must run before either path, because both read the field. A token version of "2.0"
		// maps to 20 and gets the SAML 2.0 namespace. "1.0", "1.1" and any other string get the
		// 1.0 namespace.
		samlNamespace = getSamlVersion(oraspST) == 20 ? "urn:oasis:names:tc:SAML:2.0:assertion" : "urn:oasis:names:tc:SAML:1.0:assertion";
		
		if (serverSide)
		{
			processRecipient(oraspST, parent, gc, ucpl, serverSide, role);
		} else
		{
			processInitiator(oraspST, gc, ucpl, serverSide, role);
		}
	}

	private void processRecipient(OraspSamlToken oraspST, Assertion parent, GenerationContext gc, List<ConfigPoint> ucpl, boolean serverSide, PolicyGenerator.Role role) throws EntityStoreException
	{
		// The server side also validates against the before chain, so validation comes ahead of
		// the operation.
		OperationCircuitChain occ = getCircuitChain(gc, serverSide, false, "before", role); //get the before chain on BE and FE server

		// The token's minor and major version fields go to the validator unchanged, alongside the
		// namespace chosen above.
		Entity validateStFilter = createValidateSamlFilter(gc, occ.beforeOperationHooksPK, oraspST.minorVersion, oraspST.majorVersion, samlNamespace);
		FilterTracker ft = gc.getFilterTracker(occ.beforeOperationHooksPK);
		ft.wireIn(validateStFilter);

		ConfigPointImpl ucp = new ConfigPointImpl("Configure SAML Token Validation");
		// The validation task is registered by the filter's key, while the insert task is
		// registered with the entity itself and a true flag.
		ucp.addTask("Validate SAML AuthenticationToken Filter", validateStFilter.getPK());
		ucpl.add(ucp);
		
		touchLists(oraspST.isSigned, oraspST.isEncrypted, gc, occ.beforeOperationHooksPK, serverSide, samlNamespace);
		
	}

	
	private void processInitiator(OraspSamlToken oraspST, GenerationContext gc, List<ConfigPoint> ucpl, boolean serverSide, PolicyGenerator.Role role) throws EntityStoreException
	{
		OperationCircuitChain occ = getCircuitChain(gc, serverSide, true, "before", role);

        // The insert filter receives the numeric version from getSamlVersion, for example 11 for
        // "1.1", together with a "lax" setting.
        Entity insertStFilter = createInsertSamlFilter(gc, oraspST.confirmationType, false, samlNamespace, occ.beforeOperationHooksPK, getSamlVersion(oraspST), "lax");
      
		FilterTracker ft = gc.getFilterTracker(occ.beforeOperationHooksPK);
		ft.wireIn(insertStFilter);

		ConfigPointImpl ucp = new ConfigPointImpl("Configure SAML Authentication Assertion");
		ucp.addTask("Insert SAML Authentication Assertion", insertStFilter, true);

		ucpl.add(ucp);

		// The signed and encrypted flags decide what touchLists records for the hook, using the
		// same namespace as the filter.
		touchLists(oraspST.isSigned, oraspST.isEncrypted, gc, occ.beforeOperationHooksPK, serverSide, samlNamespace);
	}

    // Set major minor version based on Orasp saml token version assume 1.1
    private int getSamlVersion(OraspSamlToken oraspST)
    {
    	// Unrecognised versions keep this value; for example, "1.2" yields 11.
    	int samlVersion = 11;
    	
    	if(oraspST.version.equals("1.0"))
    		samlVersion = 10;
    	else if(oraspST.version.equals("1.1"))
    		samlVersion = 11;
    	else if(oraspST.version.equals("2.0"))
    		samlVersion = 20;
    	
    	return samlVersion;    	
    }
    
}
