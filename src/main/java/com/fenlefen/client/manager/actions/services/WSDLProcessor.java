/*
 * Creates, for each binding that has selected operations, a WebService entity under parentPK, its
 * circuit containers through the PolicyGenerator, listeners or peer references pointing at the
 * endpoint circuit, and the stored operation list. run calls createEntities first and then, when
 * doInitiatorPolicy is set, applies WS-Policy in the Initiator role to the same bindings. Results
 * are written back onto each BindingInfo in webServiceRoot, wsFilter, genCircuitRootPK and
 * relPaths, for later steps to read.
 */
package com.fenlefen.client.manager.actions.services;

import com.fenlefen.client.policy.generator.GenerationContext;
import com.fenlefen.client.policy.gui.GenerationException;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.es.xes.PortableESPKFactory;
import com.fenlefen.trace.Trace;
import com.fenlefen.ws.OperationList;
import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.WSDLDocument;

import java.util.Collection;

import javax.xml.transform.TransformerFactoryConfigurationError;

public class WSDLProcessor{
	ResourceBase resourceBase = new ResourceBase(getClass());
	PortableESPKFactory portableKeyFactory = PortableESPKFactory.newInstance();
	protected WSDLDocument wsdlDoc;
	protected PolicyGenerator policyHandler;
	private EntityStore es;
	private ESPK parentPK;
	private boolean doInitiatorPolicy = true;
	private String resourceSetID;
	private Collection<WebServiceGenerator.BindingInfo> bindings;

	/**
	 * Entity specs added as children of every listener made by createListener, with priorities 0,
	 * 1, 3 and 4 spanning request and response.
	 */
	static final private String[] defaultChildSpecs = {
		"[SoftCircuitReference]name=GLOBAL_POLICY_REQ,circuitPK=system.policy.request,priority=0,evaluate=true",
		"[PortableCircuitReference]name=CUSTOM_POLICY_REQ,priority=1,evaluate=false,circuitPK=-1",
		"[PortableCircuitReference]name=CUSTOM_POLICY_RSP,priority=3,evaluate=false,circuitPK=-1",
		"[SoftCircuitReference]name=GLOBAL_POLICY_RSP,circuitPK=system.policy.response,priority=4,evaluate=true"	
	};
		
	public WSDLProcessor(EntityStore es, ESPK parentPK, WSDLDocument wsdlDoc, Collection<WebServiceGenerator.BindingInfo> bindings, 
			PolicyGenerator policyHandler, boolean doIniatorPolicy, String resourceSetID) {
		this.es = es;
		this.parentPK = parentPK;
		this.wsdlDoc = wsdlDoc;
		this.bindings = bindings;
		this.policyHandler = policyHandler;
		this.doInitiatorPolicy = doIniatorPolicy;
		this.resourceSetID = resourceSetID;
	}

	protected boolean createEntities() throws TransformerFactoryConfigurationError, Exception { 
		for (WebServiceGenerator.BindingInfo bi: bindings) {
			if (Trace.isDebugEnabled()) {
				Trace.debug("The number of selectedOperations for service '" + bi.serviceName + "' is: " + bi.operations.size());
					
				for (Operation op: bi.operations)
					Trace.debug("Selected Operation: " + op.getQName());
			}
			
			// A binding with no selected operations gets no entities, so its BindingInfo result
			// fields are not set.
			if (bi.operations.size() == 0) 
				continue;
							
			String name = bi.serviceName.getLocalPart();
			
			progressUpdate(getFormattedText("SUMMARY_SERVICE_CREATING", name));
			
			Entity webServiceRoot = EntityStoreDelegate.create(
				es, parentPK, "WebService",
				new Object[][] { 
					{ "name", name },
					{ "resourceSetID", resourceSetID }
				}
			);
			
			progressUpdate(getText("TASK_CREATING_CIRCUIT_TEMPLATES"));
			// The endpoint circuit from these templates is what deploy wires the listeners to.
			GenerationContext genContext = policyHandler.prepContainers(webServiceRoot, wsdlDoc, bi.service, bi.operations, bi.routingURL);
			
			deploy(genContext.t.endpointCircuitPK, webServiceRoot.getPK(), bi);
			OperationList.toStore(es, webServiceRoot.getPK(), bi.service, bi.operations);
		
			// These fields are the outputs that the staging merge and document steps read.
			bi.webServiceRoot = webServiceRoot;
			bi.wsFilter = genContext.t.wsFilter.getEntity();	
			bi.genCircuitRootPK = genContext.t.wsccPK;
		}
		return true;
	}

	/**
	 * For an HTTP peer, creates an XMLFirewall at bi.listenerPath that filters through targetPK.
	 * Any other peer has its filterCircuit reference overwritten in place. In both cases the
	 * touched key is appended to relPaths.
	 */
	private void deploy(ESPK targetPK, ESPK servicePK, WebServiceGenerator.BindingInfo bi) throws EntityStoreException {
		// One portable key is built and shared by every peer.
		PortableESPK tpk = portableKeyFactory.createPortableESPK(es, targetPK);
		for (Entity entity : bi.deploymentPeers) {
			if (entity.getType().getName().equals("HTTP")) {
		
				progressUpdate(getFormattedText("TASK_CREATING_SERVICE_FIREWALL", bi.service.getServiceName()));
				Entity xmlFirewall = createListener(es, entity.getPK(), "XMLFirewall",
						new Object[][] { { "uriprefix", bi.listenerPath }, { "filterCircuit", tpk } });
		
				bi.relPaths.add(xmlFirewall.getPK());
			}
			else {
				entity.setReferenceField("filterCircuit", tpk);
				es.updateEntity(entity);
				bi.relPaths.add(entity.getPK());
			}
		}
	}
	
	public void run() throws GenerationException, Exception {
		WsPolicyServiceProcessor wsp = new WsPolicyServiceProcessor(policyHandler);
		// createEntities returns true whenever it completes, so doInitiatorPolicy alone decides;
		// an exception skips the policy step.
		if (createEntities() && doInitiatorPolicy)
			wsp.doWSPolicy(wsdlDoc, bindings, PolicyGenerator.Role.Initiator);
		
		
	}
	
	/**
	 * Progress text only reaches the debug trace.
	 */
	protected void progressUpdate(final String info) {
		if (Trace.isDebugEnabled())
			Trace.debug(info);
	}

	public String getText(String name) {
		return resourceBase.getResourceString(name);
	}
	public String getFormattedText(String name, Object... args) {
		return resourceBase.getResourceString(name, args);
	}
	/**
	 * Creates a listener of the given type under pk from the field pairs in obj, then adds one
	 * child per defaultChildSpecs entry.
	 */
	public static Entity createListener(EntityStore es, ESPK pk, String type,Object[][] obj) throws EntityStoreException {
		final Entity listener = EntityStoreDelegate.create(es, pk,type,obj);

		for (String c: defaultChildSpecs) {
			Entity e = EntityStoreDelegate.create(es, c);
			es.addEntity(listener.getPK(), e);
		}

		return listener;
	}
}
