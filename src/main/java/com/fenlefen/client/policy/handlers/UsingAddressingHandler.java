/*
 * Generates client-side configuration for a WS-Addressing UsingAddressing assertion. For each
 * selected WSDL operation it resolves or names the input message policy, gets that policy's
 * circuit, and puts a WS-Addressing header filter first in the circuit. processAssertion creates
 * the shared ConfWriter before any helper uses it, then dispatches by side; the recipient branch
 * generates nothing. The filter's action comes from getAction, which falls back to a pattern built
 * from service, port and operation.
 */
package com.fenlefen.client.policy.handlers;

import com.sun.xml.ws.policy.Policy;
import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.ConfigurationException;
import com.fenlefen.client.policy.Util;
import com.fenlefen.client.policy.generator.ConfWriter;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.policy.Assertion;
import com.fenlefen.policy.addressing.UsingAddressing;
import com.fenlefen.trace.Trace;
import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.Service;
import com.fenlefen.wsdl.WSDLDocument;

import java.util.List;

public class UsingAddressingHandler extends CommonHandler
{
    /**
     * Serves both as the lookup name passed to getOrCreateEntity and as the filter's name field,
     * so the two always match.
     */
    public final String INSERT_WSA_NAME = "Insert WS-Addressing Headers";
    
	/**
	 * Static, so all instances share one writer. It is replaced from the context's entity store on
	 * each processAssertion call and must be set before processInitiator or
	 * positionInsertWSAFilter run.
	 */
	private static ConfWriter cw;
	
    @Override
    public void processAssertion(Assertion assertion, Assertion parent, GenerationContext gc, boolean serverSide, List<ConfigPoint> ucpl, PolicyGenerator.Role role) throws EntityStoreException,
    ConfigurationException
    {
    	cw = new ConfWriter(gc.es);
        UsingAddressing ua = (UsingAddressing)assertion;
        if(serverSide) {
            processRecipient(gc, ua, serverSide, ucpl, role);
        }
        else {
            processInitiator(gc, ua, serverSide, ucpl, role);
        }
    }

    private void processRecipient(GenerationContext gc, UsingAddressing ua, boolean serverSide, List<ConfigPoint> ucpl, PolicyGenerator.Role role) throws EntityStoreException
    {
    	// Nothing is generated on the recipient side
    }
    
    private void processInitiator(GenerationContext gc, UsingAddressing ua, boolean serverSide, List<ConfigPoint> ucpl, PolicyGenerator.Role role) throws EntityStoreException
    {
        // Nothing is generated when the assertion does not ask for addressing, when no WSDL is
        // loaded, or when no service is selected.
        if(!ua.useAddressing()) {
            Trace.debug("The wsaw:UsingAddressing assertion has not been specified");
            return;
        }
        
        WSDLDocument doc = gc.getWSDLDocument();
        if(doc == null) {
            Trace.debug("WSDL Document not available in Insert WSA Handler");       
            return;
        }
        
        Service service = gc.getService();
        if(service == null) {
            Trace.debug("No Service available in Insert WSA Handler");
            return;
        }
        
        String policyName = null;
        for(Operation op : gc.getSelectedOps()) {
            // This flag is true, as is the request flag in the naming and action calls below, so
            // the loop handles only each operation's input side.
            Policy policy = doc.getMessageEffectivePolicy(service, op, true);
            if(policy == null) {
                Trace.debug("Could not find an Operation-level WS-Policy inthe WSDL for Operation: " + op.getQName().getLocalPart());                
                // Create a name for the Operation-level policy.
                // Save it to the Operation
                policyName = createNameForOperationLevelPolicy(op, true);
                Trace.debug("Set the " + op.getQName() + " operation Input policy to: " + policyName);
            }
            else {
                // When a policy is found, its id becomes the name and is stored as the operation's
                // input policy name.
                policyName = policy.getId();
                op.setInputPolicyName(policyName);
                Trace.debug("Set the " + op.getQName() + " operation Input policy to: " + policyName);
            }
            
            // A null or empty name gives no circuit to look up, so that operation is skipped with
            // a trace message.
            if(policyName != null && !policyName.equals("")) {
                //  need to create the Circuit if not yet created
                ESPK circuitPK = gc.getOrCreateMessagePolicyCircuit(policyName, serverSide, role);             
                Entity e = gc.getOrCreateEntity(circuitPK, "InsertWSAddressingFilter", INSERT_WSA_NAME);
                // Fields are written and the filter is added and positioned only when the returned
                // entity has no primary key. An entity that already has a key is left untouched.
                if(e != null && e.getPK() == null) {
                    // Set fields on Insert WSA Filter
                    cw.setField(e, "name", INSERT_WSA_NAME);
                    cw.setField(e , "namespace" , ua.getAddressingURI() );
                    cw.setField(e , "replyTo" , ua.getAnonymousAddressingURI() );
                    cw.setField(e , "to" , Util.getURI(gc.getPort()));                  
                    // The action follows getAction's priority for the input direction.
                    cw.setField(e , "action" , getAction(gc, op, true));
                    
                    // Add Entity to Circuit
                    e = gc.addEntity(circuitPK, e);
                    
                    // Insert Filter into Circuit as the 1st filter
                    positionInsertWSAFilter(gc, circuitPK, e);
                }
            }
            else {
                Trace.debug("Cannot get/create Operation Policy- No name associated with Operation Policy");
            }
        }      
    }
    
    // Position the InsertWSAddressing Filter as the 1st entity of the Circuit
    private void positionInsertWSAFilter(GenerationContext gc, ESPK circuitPK, Entity wsaFilter) throws EntityStoreException 
    {
        if(wsaFilter == null) {
            Trace.debug("No Entity for the Insert WS-Addressing Headers Filter");
            return;
        }
           
        Entity circuit = gc.es.getEntity(circuitPK);
        // The old start reference must be read before setStartFilter replaces it; read afterwards,
        // it would return the new filter and the rest of the chain would be lost. The old start
        // then becomes the filter's success node, so messages pass through header insertion first
        // and continue into the original chain.
        ESPK oldStartFilterPk = circuit.getReferenceValue("start");
        cw.setStartFilter(circuitPK, wsaFilter.getPK());
        cw.setField(wsaFilter, "successNode", oldStartFilterPk);
    } 
    
    private String createNameForOperationLevelPolicy(Operation op, boolean request) 
    {
        // Rather than a random name for the Operation policy-
        // derive one using the naming convention <binding><opname><Input | Output>
        StringBuffer policyName = new StringBuffer(op.getBinding().getQName().getLocalPart());
        // Example: binding StockBinding, operation GetQuote, request true with a wsaw input action
        // gives StockBinding_GetQuote_Input_Policy, which is also saved on the operation. Without
        // the matching wsaw action no suffix is added, the result ends with the underscore, and
        // the operation is not updated.
        policyName.append("_");
        policyName.append(op.getOperationName());
        policyName.append("_");
        if(request && op.getWsawInputAction() != null) {
            policyName.append("Input_Policy");
            op.setInputPolicyName(policyName.toString());
        }
        else if (!request && op.getWsawOutputAction() != null) {
        	policyName.append("Output_Policy");
            op.setOutputPolicyName(policyName.toString());
        }
        return policyName.toString();
    }    
    
    
    //  Select the appropriate Action- wsaw Action if present otherwise create Action from operation's SOAP Action
    private String getAction(GenerationContext gc, Operation op, boolean input) 
    {
        String action = null;
        // Priority is the wsaw action for the requested direction, then the operation's SOAP
        // action, then a generated pattern. A wsaw action for the other direction is never used.
        if(input && op.getWsawInputAction() != null) {
            action = op.getWsawInputAction();
        }
        else if (!input && op.getWsawOutputAction() != null ) {
            action = op.getWsawOutputAction();
        }
        else if (op.soapAction != null) {
            action = op.soapAction;
        }
        else  // No actions available- create a default one
        {
            action = createDefaultActionPattern(gc, op, input);
        }
        
        return action;
    }
       
    private String createDefaultActionPattern(GenerationContext gc, Operation op, boolean input) 
    {        
        Service service = gc.getService();
        if(service == null)
        {
            // Without a service there is no namespace to build from, so this fixed placeholder
            // string is returned instead.
            return "{soap.request.action}";
        }
        
        // Example: namespace urn:stock, port StockPort, operation GetQuote and input true give
        // urn:stock/StockPort/GetQuoteRequest; with input false the result ends in
        // GetQuoteResponse.
        StringBuffer actionString = new StringBuffer(service.getNamespace());
        actionString.append("/");
        actionString.append(gc.getPort().getName());
        actionString.append("/");
        actionString.append(op.getOperationName());
        if(input) {
        	actionString.append("Request"); 
        }
        else {
           actionString.append("Response");
        }
        
        return actionString.toString();
    }
}
