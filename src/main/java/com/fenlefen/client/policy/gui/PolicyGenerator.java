/*
 * Builds circuit configuration in the entity store from the WS-Policy attached to a WSDL service,
 * in two calls that share one GenerationContext. prepContainers finds or creates the container and
 * the endpoint filter circuit, generates the WSFilter and returns the context. configureWSPolicy
 * then visits each operation's message policies, then the endpoint policy, then each selected
 * operation, and points the WSFilter's operation chains at the message policy circuits. Role picks
 * the side: Recipient works on the front chains and visits the endpoint policy as server side,
 * Initiator works on the back chains. Store and configuration failures reach callers as
 * GenerationException.
 */
package com.fenlefen.client.policy.gui;

import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.Policy;
import com.fenlefen.circuit.CircuitReference;
import com.fenlefen.circuit.ws.OperationChain;
import com.fenlefen.circuit.ws.OperationCircuitReference;
import com.fenlefen.circuit.ws.WSFilter;
import com.fenlefen.client.policy.AssertionVisitor;
import com.fenlefen.client.policy.ConfigPoint;
import com.fenlefen.client.policy.ConfigurationException;
import com.fenlefen.client.policy.Util;
import com.fenlefen.client.policy.generator.CircuitTemplate;
import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.generator.WSFilterGenerator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.trace.Trace;
import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.Service;
import com.fenlefen.wsdl.WSDLDocument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import javax.wsdl.Port;
import javax.xml.namespace.QName;

public class PolicyGenerator {
	/**
	 * Assertion names passed as the visit hints when the endpoint policy is processed;
	 * AssertionVisitor receives them in this order.
	 */
	private String[] epHandlerHints = {
		"Wss10",
		"Wss11",
		"AsymmetricBinding",
		"SymmetricBinding",
		"TransportBinding",
		
		"SupportingTokens",
		"SignedSupportingTokens",
		"EndorsingSupportingTokens",
		"SignedEndorsingSupportingTokens",
		
		"EncryptedSupportingTokens",
		"SignedEncryptedSupportingTokens",
		"EndorsingEncryptedSupportingTokens",
		"SignedEndorsingEncryptedSupportingTokens",
		"AlgorithmSuite",
		
		"SignedParts",
		"EncryptedParts"
	};
  /**
   * Initiator hooks up the back request and response chains; Recipient hooks up the front chains
   * and visits endpoint assertions as server side.
   */
  public enum Role { Initiator, Recipient }; 

	/**
	 * Hints for each operation's request-message policy (flag true): encryption assertions come
	 * before signature assertions, the reverse of the outbound list.
	 */
	private static String[] visitOrderHintInbound = {
		"EncryptedParts",
		"EncryptedElements",
		"SignedParts",
		"SignedElements"
	};

	/**
	 * Hints for each operation's response-message policy (flag false): signatures first, then
	 * encryption.
	 */
	private static String[] visitOrderHintOutbound = {
		"SignedElements",
		"SignedParts",
		"EncryptedElements",
		"EncryptedParts"
	};
	
	/**
	 * Store path of the library circuit that setIntermediaryHooks uses for both intermediary hooks
	 * of the WSFilter.
	 */
	private static final String LIB_CIRCUIT_STRIP = "/[CircuitContainer]name=Policy Library/[CircuitContainer]name=WS-Policy/[FilterCircuit]name=Remove All Security Tokens";
	
	/**
	 * Never filled here, and passed unchanged to every GenerationContext this class builds.
	 */
	private Properties props = new Properties();
	private EntityStore es;
	/**
	 * When null, findOrCreateCC places containers under a Generated Policies container at the
	 * store root.
	 */
	private String circuitLoc;
	
	public PolicyGenerator(EntityStore es){
		this.es = es;
	}
	
	public void setGeneratedCircuitsLocation(String location){
		this.circuitLoc = location;
	}
	
	/**
	 * Visits the first assertion set of whatever policy gc currently holds, so callers must set
	 * gc's policy first; other alternatives are only reported. A ConfigurationException is logged
	 * and rethrown, while an EntityStoreException from the visit is logged and not passed on, so
	 * the caller carries on.
	 */
	private void createConfig(String[] handlerVisitHints, GenerationContext gc, boolean serverSide, List<ConfigPoint> ucpl, Role role) throws ConfigurationException {
		Policy policy = gc.getPolicy();
		if (policy.getNumberOfAssertionSets() != 1){
			Trace.info("A Policy Alternative was found in the WS-Policy.  We will use the first Alternative and discard all others. To use a different Alternative, re-order the Policy Alternatives in the WS-Policy. ");
		}
	
	  AssertionVisitor av = new AssertionVisitor(handlerVisitHints, gc);
	  AssertionSet as = policy.iterator().next();
		try {
			try{
			  av.visit(as, null, serverSide, ucpl, role);
			}catch(ConfigurationException ce){
				Trace.error("Configuration Failed", ce);
				throw ce;
			}
		} catch (EntityStoreException ese) {
			Trace.error("Problem creating configuration: ", ese);
		}
	}

	/**
	 * Must run before configureWSPolicy, because the returned context carries the CircuitTemplate
	 * whose WSFilter the later steps update. The port is the first non-null one found for any
	 * operation in ops, in iteration order. It only names the endpoint circuit when the service
	 * has no name.
	 */
	public GenerationContext prepContainers(Entity ws, WSDLDocument doc, Service service, Collection<Operation> ops, String routingURL) throws GenerationException {

		try{
			Port p = null;
			for (Operation op : ops){
				p = service.getPortForOperation(op);
				if (p != null){
					break;
				}
			}
	
			ESPK wsContainerPK = findOrCreateCC(ws);
	
			CircuitTemplate t = new CircuitTemplate();
			t.wsccPK = wsContainerPK;
			t.endpointCircuitPK = findOrCreateEPC(t.wsccPK, service, p);
	
			// A null filter becomes a GenerationException instead of being placed in the template.
			WSFilter wsFilter = WSFilterGenerator.generate(es, doc, t.endpointCircuitPK, ops, ws, routingURL);
			if (wsFilter == null){
				throw new GenerationException("Couldn't generate WSFilter");
			}
			
			t.wsFilter = wsFilter;
			return new GenerationContext(t, es, props, doc, service, ops);
		}catch(EntityStoreException ese){
			throw new GenerationException("Couldn't generate containers", ese);
		}
	}

	/**
	 * Returns the config points collected while visiting the endpoint policy. If the port has no
	 * effective endpoint policy, nothing is generated and the list comes back empty. Any
	 * exception, checked or not, is logged and wrapped in a GenerationException.
	 */
	public List<ConfigPoint> configureWSPolicy(GenerationContext gc, Port port, Role role) throws GenerationException {
		List<ConfigPoint> ucpl = new ArrayList<ConfigPoint>();

		try {
			WSDLDocument doc = gc.getWSDLDocument();
			Policy endpointPolicy = doc.getEndpointEffectivePolicy(gc, port);
			if (endpointPolicy != null) {

				// Message circuits go first. Their setPolicy calls change what createConfig reads,
				// so the endpoint policy is handed to gc only afterwards.
				generateMessagePolicyCircuits(gc,role);

				gc.setEndpointContext(endpointPolicy, port);
				setIntermediaryHooks(gc);			
				// serverSide is true only for Recipient.
				createConfig(epHandlerHints, gc, role==Role.Recipient, ucpl, role);
				// Runs after the message policy circuits above, so each operation's chain
				// references can be pointed at them.
				processOperations(gc, ucpl, role);
			}

			return ucpl;
		} catch (Exception ese) {
			Trace.error(ese);
			throw new GenerationException("Couldn't generate WS-Policy circuits",
					ese);
		}
	}

	/**
	 * For each selected operation, visits the response-message policy (flag false) with the
	 * outbound hints as client side, then the request-message policy (flag true) with the inbound
	 * hints as server side. A missing WSDL document skips everything, and a missing policy skips
	 * just that direction. No config points are collected here, because ucpl is null.
	 */
	private void generateMessagePolicyCircuits(GenerationContext gc, Role role) throws EntityStoreException, ConfigurationException {
		WSDLDocument doc = gc.getWSDLDocument();
		if(doc == null){
			Trace.debug("Could not generate Message Policy Circuits:- WSDL Document has not been set.");
			return;
		}

		for (Operation op : gc.getSelectedOps()){
			Policy policy = doc.getMessageEffectivePolicy(gc.getService(), op, false);
			if (policy != null){
				gc.setPolicy(policy, GenerationContext.PolicyContext.Message);
				createConfig(visitOrderHintOutbound, gc, false, null, role);
				
			}
			policy = doc.getMessageEffectivePolicy(gc.getService(), op, true);
			if (policy != null){
				gc.setPolicy(policy, GenerationContext.PolicyContext.Message);
				createConfig(visitOrderHintInbound, gc, true, null, role);
			}			
		}
	}

	/**
	 * Returns the first reference whose operation equals op, or null. Every entry is cast to
	 * OperationCircuitReference, so refs must hold only that type.
	 */
	private CircuitReference getRefForQName(List<CircuitReference> refs, QName op) {
		for (CircuitReference cr : refs){
			if (op.equals(((OperationCircuitReference)cr).operation)){
				return cr;
			}
		}
		return null;
	}

	/**
	 * Non-SOAP operations are skipped. For each remaining operation, the request and response
	 * references in the chain pair chosen by role are pointed at that operation's message policy
	 * circuits.
	 */
	private void processOperations(GenerationContext gc, List<ConfigPoint> ucpl, Role role) throws EntityStoreException, ConfigurationException {
		for (Operation op : gc.getSelectedOps()){
			if(!op.isSOAPOperation())
				continue;
				
			if (role == Role.Initiator){
				List<CircuitReference> reqRefsBack = gc.t.wsFilter.getChain(OperationChain.REQ_CHAIN_BACK).getRefs();
				List<CircuitReference> rspRefsBack = gc.t.wsFilter.getChain(OperationChain.RSP_CHAIN_BACK).getRefs();
				hookUpCircuitReference(reqRefsBack, op, gc, true, role);
				hookUpCircuitReference(rspRefsBack, op, gc, false, role);
				
			}else{
				List<CircuitReference> reqRefsFront = gc.t.wsFilter.getChain(OperationChain.REQ_CHAIN_FRONT).getRefs();
				List<CircuitReference> rspRefsFront = gc.t.wsFilter.getChain(OperationChain.RSP_CHAIN_FRONT).getRefs();
				hookUpCircuitReference(reqRefsFront, op, gc, true, role);
				hookUpCircuitReference(rspRefsFront, op, gc, false, role);
			}
		}
	}

	/**
	 * Takes the policy name from the effective message policy's id, falling back to the
	 * operation's input or output policy name by direction; with neither, the reference is left
	 * alone. For example, with no effective policy, request true and input policy name P, the
	 * circuit for P is fetched or created and the operation's reference is pointed at it.
	 */
	private void hookUpCircuitReference(List<CircuitReference> refs, Operation op, GenerationContext gc, boolean request, Role role) throws EntityStoreException {
		String policyName = null;
		WSDLDocument doc = gc.getWSDLDocument();
		if(doc == null){
			Trace.debug("Problem getting WSDL Document when hooking up Circuit References for Operation"+op.getQName().getLocalPart());
			return;
		}
		Policy policy = doc.getMessageEffectivePolicy(gc.getService(), op, request);
		if (policy == null){
			if (request && op.getInputPolicyName() != null )
				policyName = op.getInputPolicyName();
			else if (!request && op.getOutputPolicyName() != null)
				policyName = op.getOutputPolicyName();		
			else
				return;
		}else{
			policyName = policy.getId();
		}
		
		// An empty name is treated like a missing one.
		if((policyName != null) && !policyName.equals("")){
			// Stored as a soft reference, the same form setIntermediaryHooks uses.
			ESPK circuitPK = gc.asSoftRef(gc.getOrCreateMessagePolicyCircuit(policyName, request, role));
			CircuitReference cr = getRefForQName(refs, op.getQName());
			Entity e = gc.es.getEntity(cr.pk);
			// The store is written only when the reference actually changes, so rerunning with the
			// same policy leaves the entity as it is.
			if (!circuitPK.equals(e.getReferenceValue("circuitPK"))){
				e.setReferenceField("circuitPK", circuitPK);
				es.updateEntity(e);
			}
		}
	}

	/**
	 * With a configured location, that path is touched and the web service's own name field names
	 * the child container. Otherwise a Generated Policies container under the root is used and
	 * Util derives the name. Either way one more CircuitContainer level is touched under it, and
	 * its key is returned.
	 */
	public ESPK findOrCreateCC(Entity ws) throws EntityStoreException {
		Entity cce;
		String name;
		if(circuitLoc != null){
			cce = Util.touchPath(es, circuitLoc);
			name = ws.getStringValue("name");
		}else{
			cce = Util.touch(es, es.getRootPK(), "CircuitContainer",
					"Generated Policies");
			name = Util.getCircuitContainerNameForWebService(es, ws);
		}

		cce = Util.touch(es, cce.getPK(),
				"CircuitContainer", name);
		return cce.getPK();
	}

	/**
	 * The filter circuit is named after the service, or after the port when the service name is
	 * null.
	 */
	private ESPK findOrCreateEPC(ESPK parentPK, Service service, Port port)
			throws EntityStoreException {
		String containerName = service.getServiceName();
		if (containerName == null)
			containerName = port.getName();

		Entity cce = Util.touch(es, parentPK,
				"FilterCircuit", containerName);
		return cce.getPK();
	}

	/**
	 * Points both the request and response intermediary fields of the WSFilter entity at the same
	 * library circuit, as a soft reference. If that circuit is not in the store, the error is
	 * logged and generation continues without the hooks.
	 */
	private void setIntermediaryHooks(GenerationContext gc)
			throws EntityStoreException {
		Entity bc = EntityStoreDelegate.getEntity(es, LIB_CIRCUIT_STRIP);
		if (bc != null) {
			ESPK bpk = gc.asSoftRef(bc.getPK());
		
			Entity wsFilter = gc.t.wsFilter.getEntity();
			wsFilter.setReferenceField("reqChainIntermediary", bpk);
			wsFilter.setReferenceField("rspChainIntermediary", bpk);
			es.updateEntity(wsFilter);
		} else {
			Trace.error("Attempted to set the intercept circuits for WSFilter but couldn't locate the circuit '"
					+ LIB_CIRCUIT_STRIP + "'... continuing");
		}
	}
}
