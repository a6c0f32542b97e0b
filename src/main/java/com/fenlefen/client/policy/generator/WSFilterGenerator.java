/*
 * Builds or updates a web-service filter configuration in an entity store from a WSDL document and
 * a collection of operations. generate installs the shared static ConfWriter, delegates to gen,
 * and clears the writer afterwards. gen finds or creates the WSFilter entity. Only when that
 * entity is new does it fill four OperationCircuitChain entities with OperationCircuitReference
 * children, pick endpoint URLs and add RemoteHost entries under each NetService. It then builds
 * and configures a live WSFilter. syncOps separately brings existing chains in line with added,
 * removed and changed operations, using the same chain names and signature keys that creation
 * wrote.
 */
package com.fenlefen.client.policy.generator;

import com.fenlefen.circuit.declarative.FilterFactory;
import com.fenlefen.circuit.ws.WSFilter;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.util.ShorthandKeyFinder;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.precipitate.ESSolutionPack;
import com.fenlefen.trace.Trace;
import com.fenlefen.ws.OpDiffs;
import com.fenlefen.wsdl.Operation;
import com.fenlefen.wsdl.WSDLDocument;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

public class WSFilterGenerator {
	
	/**
	 * Writer used by gen for one generate call; it is set on entry and nulled in the finally
	 * block, so concurrent generate calls would overwrite each other's writer.
	 */
	static ConfWriter cr;
	
	/**
	 * Returns null when the store throws, when filter construction fails, or when the writer
	 * recorded errors.
	 */
	public static WSFilter generate(EntityStore es, WSDLDocument doc, ESPK parentPK, Collection<Operation> ops, Entity ws, String routingURL) {
		cr = new ConfWriter(es);
		try {
			return gen(es, doc, parentPK, ops, ws, routingURL);
		} catch (EntityStoreException ese) {
			Trace.error("Couldn't generate the WSFilter", ese);
			return null;
		} finally {
			cr = null;
		}
	}
	/**
	 * Each row is a chain name and whether its operation references also match on SOAP action;
	 * only the first chain does.
	 */
	public final static Object[][] opChains = { 
		{ "Request From Front End", Boolean.TRUE },
		{ "Request To Back End", Boolean.FALSE },
		{ "Response From Back End", Boolean.FALSE },
		{ "Response To Front End", Boolean.FALSE }
	};
	private static WSFilter gen(EntityStore es, WSDLDocument doc, ESPK parentPK, Collection<Operation> ops, Entity ws, String routingURL) throws EntityStoreException {
		
		// Trimming makes a whitespace-only URL count as empty in the check that picks the routing
		// source.
		if (routingURL != null) routingURL = routingURL.trim();
		boolean creating = false;
		
		String name = "Service Handler for '" + ws.getStringValue("name") + "'";
		String shk = "[WSFilter]name=" + name;
		// An existing filter is reused; then only its webService field and connection children are
		// touched, and chains, URLs and remote hosts stay as they are.
		Entity wsfe = EntityStoreDelegate.getEntity(es, parentPK, shk);
		if (wsfe == null) {
			wsfe = cr.touch(parentPK, "WSFilter", name);
			creating = true;
		}
		
		cr.setField(wsfe, "webService", PortableESPK.toPortableKey(es, ws.getPK()));
		Entity con = cr.touch(wsfe.getPK(), "ConnectionFilter", "Connection Details");
		cr.touch(con.getPK(), "SaveToFileFilter", "Persistence Details");
		
		if (creating) {
			for (Object[] opts : opChains) {
				Entity opE = cr.touch(wsfe.getPK(), "OperationCircuitChain", (String) opts[0]);
				cr.setField(opE, "beforeOperationHooks", EntityStore.ES_NULL_PK);
				cr.setField(opE, "afterOperationHooks", EntityStore.ES_NULL_PK);
				// Each chain gets its own fresh reference entities, numbered by priority from 1.
				for (Entity e : getEntitiesForOperations(es, ops, (Boolean)opts[1])) {
					touchOpEntity(es, opE, e);
				}
			}
			
			Vector<URL> epURLs = new Vector<URL>();
			if (routingURL != null && routingURL.length() > 0) {
				cr.setField(wsfe, "specifiedURL", routingURL);
				cr.setField(wsfe, "findURL", WSFilter.URLChoice.specified.name());
				recordURL(epURLs, routingURL);
			} else {
				// With several ports no specifiedURL is written; only remote hosts are recorded.
				if (doc.getServicePorts().size() > 1) {
					// several ports: record the endpoint of every operation's binding
					for (Operation op : ops) {
						recordURL(epURLs, Operation.getEndpointsForBinding(doc.getDefinitions(), op.getBinding()));
					}
				} else {
					// Precondition: ops must be non-empty here, or next() throws
					// NoSuchElementException, which is not caught.
					Operation op = ops.iterator().next();
					String epURL = Operation.getEndpointsForBinding(doc.getDefinitions(), op.getBinding());
					recordURL(epURLs, epURL);
					cr.setField(wsfe, "specifiedURL", epURL);
				}
			}
			createRemoteHosts(cr.skf, epURLs);
		}
		EntityType t = es.getTypeForName("WSFilter");
		WSFilter filter;
		try {
			// Entities already written stay in the store even when this step fails and null is
			// returned.
			filter = (WSFilter) FilterFactory.createFilter( es, t, null);
			ConfigContext fcc = new ESSolutionPack(es, null, null);
			filter.configure(fcc, wsfe);
		} catch (Exception cnfe) {
			Trace.error("Problem generating WSFilter from type definition: " ,cnfe);
			return null;
		}
		// The start filter is set only after configure succeeded.
		cr.setStartFilter(parentPK, wsfe.getPK());
		return (cr.getErrors().size() == 0) ? filter : null;
	}
	
	/**
	 * Duplicate URLs are dropped; malformed ones are logged and skipped, so they get no remote
	 * host.
	 */
	private static void recordURL(Vector<URL> epURLs, String epUrl) {
		try {
			URL url = new URL(epUrl);
			if (!epURLs.contains(url)) epURLs.add(url);
		} catch (MalformedURLException mue) {
			Trace.error("Couldn't create remote hosts for the Bad URL '" + epUrl + 
					"' : " + mue.getLocalizedMessage());
		}
	}
	
	/**
	 * 
	 * @param es - the entity store
	 * @param op - the operation
	 * @param checkForSOAPAction - whether we need to check the SOAP action as part of this operation signature
	 * @param order - the priority to give the entity
	 * @return a new OperationCircuitReference entity for the operation
	 * @throws EntityStoreException
	 */
	public static Entity getEntityForOperation(EntityStore es, Operation op, boolean checkForSOAPAction, int order) 
		throws EntityStoreException
	{
		final Entity e = EntityStoreDelegate.createDefaultedEntity(es, es.getTypeForName("OperationCircuitReference"));
		setSignatureFields(e, op, order);
		if (checkForSOAPAction)
			setSOAPAction(e, op);
		return (e);
	}
	
	private static void setSignatureFields(Entity e, Operation op, int order) throws EntityStoreException {
		// Any binding type other than SOAP12 is treated as SOAP 1.1.
		final String soapVersion = (op.bindingType == Operation.BindingType.SOAP12)? "SOAP 1.2" : "SOAP 1.1";
		// For example namespace "urn:a", operation "Get" and message binding "B" give
		// "{urn:a}Get(B)".
		final String filtername = '{' + op.getNamespace() + '}' + op.getOperationName() + '(' + op.getMessageBinding() + ')';
		e.setFields(new Object[][] {
			{ "name", filtername },
			{ "priority", order },
			{ "operationNamespace", op.getNamespace() },
			{ "operationName", op.getOperationName() },
			{ "soapVersion", soapVersion }
		} );
	}
	
	private static void setSOAPAction(Entity e, Operation op) throws EntityStoreException {
		
		String action = op.soapAction;
		if (action == null) action = "";
		// Only '?' is escaped, so "urn:x?y" becomes "^urn:x\?y$"; a null action yields "^$".
		action = action.replace("?", "\\?");
		final String regex = "^" + action + "$";
		e.setStringField("soapAction", regex);
	}
	
	/**
	 * 
	 * @return an ordered list of OperationCircuitReference entities to use as
	 * children of an OperationCircuitChain entity, in the same order as the ops
	 * iterator. 
	 * @param es - the entity store
	 * @param ops - the operations to iterate over
	 * @param checkForSOAPAction - whether we need to check the SOAP action as part of this operations signature
	 * @throws EntityStoreException
	 */
	public static List<Entity> getEntitiesForOperations(EntityStore es, Collection<Operation> ops,
		boolean checkForSOAPAction)
		throws EntityStoreException {
		final List<Entity> entities = new ArrayList<Entity>();
		
		
		int order = 0;
		for (Operation op : ops) {
			// Skipped operations use no order number, so priorities stay consecutive from 1.
			if (!op.isSOAPOperation())
				continue;
				
			order++;
			entities.add(getEntityForOperation(es, op, checkForSOAPAction, order));
		}
		
		return(entities);
	}
	
	/*
	 * Splits the strings into host and port by hand rather than parsing them as URLs.
	 */
	public static void createRemoteHostsFromStrings(ShorthandKeyFinder shkf, Collection<String> urls) throws EntityStoreException {
		    	
		 final EntityStore es = shkf.getEntityStore();
		 	 
		 for (String url : urls) {
			 if (url == null) continue;
			 String[] parts = url.split("://");
			 String host; 
			 if (parts.length == 2) {
				  host = (parts[1].indexOf("/") != -1) ? parts[1].substring(0, parts[1].indexOf("/")) : parts[1];
			 } else {
				 host = parts[0];
			 }
			 
			 int sep = host.indexOf(":");
			 String port;
			 if (sep != -1) {
				 port = host.substring(sep+1);
				 host = host.substring(0, sep);
			 } else {
				 port = "80"; // assume it's 80
			 }
			 createRemoteHosts(shkf, es, host, port);
		}
	}
	
    public static void createRemoteHosts(ShorthandKeyFinder shkf, Collection<URL> urls) throws EntityStoreException {
    	
    	final EntityStore es = shkf.getEntityStore();
    	
    	for (URL  url : urls) {
    		
    		if (url == null) continue;
    		
    		// The host is lowercased before use; getDefaultPort fills in a missing port (80 for
    		// http, 443 for https) and "80" covers the case where both are -1.
    		final String host = url.getHost().toLowerCase();
    		int port = url.getPort(); 
    		if (port == -1)  port = url.getDefaultPort();
    		String pt = (port > -1) ? port+"" : "80";
    		createRemoteHosts(shkf, es, host, pt);
    		
    	}
    }
    
    public static void createRemoteHosts(ShorthandKeyFinder shkf, EntityStore es, String host, String port) throws EntityStoreException {
		// Ensures one RemoteHost per host and port under every NetService; a match is a same-named
		// host whose port compares equal ignoring case.
		final List<Entity> procs = shkf.getEntities("/[NetService]");
		for (Entity proc : procs) {
			Entity newRHost = null;
			List<Entity> rhosts = shkf.getEntities(proc.getPK(), "[RemoteHost]name=" + host);
			for (Entity rhost : rhosts) {
				if (rhost.getStringValue("port").equalsIgnoreCase(port)) {
					newRHost = rhost;
					break;
				}
			}
			if (newRHost != null) {
				Trace.debug("Remote host already found for '" + host + ":" + port + "' - continuing...");
				continue;
			}
			else {
				// A new host gets a RoundRobinLbCfg child named with a random UUID.
				newRHost = EntityStoreDelegate.createDefaultedEntity(es, "RemoteHost");
				newRHost.setFields(new Object[][] {
					{ "alias", host.toLowerCase() + ":" + port },
					{ "name", host.toLowerCase() },
					{ "port", port }
				});
				final ESPK rhPK = es.addEntity(proc.getPK(), newRHost);
				final Entity lb =  EntityStoreDelegate.createDefaultedEntity(es, "RoundRobinLbCfg");
				lb.setStringField("name", UUID.randomUUID().toString());
				es.addEntity(rhPK, lb);
			}
		}
	}
    
	/**
	 * Ensure the OperationCircuitChain conf under the WSFilter for the service
	 * with the PK as the parent pk is in sync with the set of operations.
	 */
	public static void syncOps(EntityStore es, Entity wsfe, OpDiffs od) throws EntityStoreException {
		final ShorthandKeyFinder shkf = new ShorthandKeyFinder(es);
		for (Object[] opts : opChains){ 
			// The chain is found by the name written at creation.
			Entity opCC = shkf.getEntity(wsfe.getPK(), "[OperationCircuitChain]name=" +(String)opts[0]);
			EntityType type = es.getTypeForName("OperationCircuitReference");
			
			// Probe entities built with priority 0 serve only to compute the lookup key of the row
			// to delete.
			if (od.deletedOps.size() > 0) {
				for (Operation op : od.deletedOps) {
					Entity e = getEntityForOperation(es, op, (Boolean)opts[1], 0);
					Entity row = EntityStoreDelegate.getEntity(es, opCC.getPK(), getKey(e));
					if (row != null) es.deleteEntity(row.getPK());
				}
				
				// Renumbering in priority order closes gaps, so priorities 1, 2, 3 with 2 deleted
				// become 1, 2.
				int order = 0;
				for (Entity e : EntityStoreDelegate.getSortedChildEntities(es, opCC.getPK(), type, new String[] { "priority" })) { 
					order++;
					e.setIntegerField("priority", order);
					es.updateEntity(e);
				}
			}
			
			if (od.createdOps.size() > 0) {
				// get the policy reference shared by the entities below the opCC. If they're not all the same a null reference will be set.
				ESPK ref = null;
				for (ESPK pk : es.listChildren(opCC.getPK(), type)) {
					Entity c = es.getEntity(pk);
					ESPK polRef = c.getReferenceValue("circuitPK");
					if (ref == null) ref = polRef;
					if (!ref.equals(polRef)) ref = EntityStore.ES_NULL_PK;
				}
				
				// New entries are numbered after the current child count, which matches the
				// highest priority only when priorities run 1..n.
				int order = es.listChildren(opCC.getPK(), type).size();
				for (Operation op : od.createdOps) {
					Entity e = getEntityForOperation(es, op, (Boolean)opts[1], ++order);
					// If an entry with the same signature already exists it is returned instead,
					// and its circuitPK is still overwritten.
					e = touchOpEntity(es, opCC, e);
					if (ref != null) {
						e.setReferenceField("circuitPK", ref);
						es.updateEntity(e);
					}
				}
			}
			
			if (od.updatedOps.size() > 0) {			
				for (Operation op : od.updatedOps.keySet()) {
					// updatedOps maps the new operation to the old one; the row is found by the
					// old signature and rewritten with the new one, keeping its priority.
					Operation oldOp = od.updatedOps.get(op);
					Entity e = getEntityForOperation(es, oldOp, (Boolean)opts[1], 0);
					Entity row = EntityStoreDelegate.getEntity(es, opCC.getPK(), getKey(e));
					if (row != null) {
						setSignatureFields(row, op, row.getIntegerValue("priority"));
						if (opts[1] == Boolean.TRUE) setSOAPAction(row, op);
						es.updateEntity(row);
					}
				}
			}
		}
	}
	
	private static String getKey(Entity opcr) throws EntityStoreException {
		String opns = opcr.getStringValue("operationNamespace");
		String opname = opcr.getStringValue("operationName");
		String soapVersion = opcr.getStringValue("soapVersion");
		String soapAction = opcr.getStringValue("soapAction");
		// soapAction is appended only when set, so keys for chains without SOAP action matching
		// leave it out.
		return ShorthandKeyFinder.escape("[OperationCircuitReference]operationNamespace="+opns+",operationName="+opname + (soapAction==null?"":",soapAction="+soapAction) + ",soapVersion="+soapVersion);
	}
	
	/**
	 * Find-or-add by signature key, so two operations with the same signature share one entity.
	 */
	private static Entity touchOpEntity(EntityStore es, Entity opcc, Entity opcr) throws EntityStoreException {
		String key = getKey(opcr);
		Entity e = EntityStoreDelegate.getEntity(es, opcc.getPK(), key);
		if (e == null) {
			e = es.getEntity(es.addEntity(opcc.getPK(), opcr));
		}
		return e;
	}
}
