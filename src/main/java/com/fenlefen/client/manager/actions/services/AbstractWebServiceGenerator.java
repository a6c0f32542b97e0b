/*
 * Shared base for generating web services into a staging store and for re-synchronizing an
 * existing web service against newly retrieved WSDL. The constructor sets only es, and init
 * supplies rm, resources and wspolicies; staging is never assigned here, so it must be set before
 * storeDocuments or mergeStaging runs. Generation uses two steps: storeDocuments attaches WSDL and
 * Schema children to each generated service in staging, then mergeStaging copies the touched
 * entities into es. updateWebService diffs the old and new service operations and pushes the diff
 * through updateWSConfig onto the service and onto every WSFilter that refers to it.
 */
package com.fenlefen.client.manager.actions.services;

import com.fenlefen.client.policy.generator.WSFilterGenerator;
import com.fenlefen.client.policy.gui.GenerationException;
import com.fenlefen.client.policy.gui.PolicyGenerator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.rr.Payload;
import com.fenlefen.rr.ResourceRepository;
import com.fenlefen.rr.ResourceResult;
import com.fenlefen.rr.ResourceSet;
import com.fenlefen.rr.URIMap;
import com.fenlefen.store.util.StagingStore;
import com.fenlefen.trace.Trace;
import com.fenlefen.ws.OpDiffs;
import com.fenlefen.ws.OperationList;
import com.fenlefen.ws.ResourceCache;
import com.fenlefen.ws.SystemWSPolicies;
import com.fenlefen.ws.WebService;
import com.fenlefen.wsdl.Service;
import com.fenlefen.wsdl.WSDLDocument;
import com.fenlefen.xsd.SchemaLoadException;

import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractWebServiceGenerator {
	protected EntityStore es;
	protected PolicyGenerator policyGenerator;
	protected StagingStore staging;
	protected ESPK wscPK;
	protected ResourceRepository rm;
	protected ResourceCache resources;
	protected SystemWSPolicies wspolicies;
	
	public AbstractWebServiceGenerator(final EntityStore es) {
		this.es = es;
	}
	
	protected void init(ResourceRepository rm, ResourceCache resources, SystemWSPolicies wspolicies){
		this.rm = rm;
		this.resources = resources;
		this.wspolicies = wspolicies;
	}
	
	/**
	 * Walks the cause chain, testing t's causes but not t itself, and returns the first
	 * SchemaLoadException found. Returns null once getCause yields null.
	 */
	protected Throwable isUnderlyingSchemaLoadException(Throwable t) {
		for (Throwable cause = t; cause != null; ) {
			cause = cause.getCause();
			
			if (cause != null && cause instanceof SchemaLoadException) {
				return cause;
			}
		}
		
		return null;
	}

	/**
	 * Merges the staging store and the destination store based on which entities
	 * have been touched by generating web services for the proposed WS bindings.
	 *
	 * @param bis A collection of binding info describing the generated web services.
	 */
	protected final void mergeStaging(Collection<WebServiceGenerator.BindingInfo> bis) throws EntityStoreException, GenerationException {
		// Only the keys collected here are copied from staging into es.
		final Set<ESPK> newPKs = new HashSet<ESPK>();
		boolean recip = false;
		for (WebServiceGenerator.BindingInfo bi : bis) {
			// Bindings with no generated circuit root add nothing, so their listeners and web
			// service are not merged.
			if (bi.genCircuitRootPK == null)
				continue;	
	
			// relPaths holds the listeners or peers wired to the endpoint circuit during
			// deployment.
			for (final ESPK pk : bi.relPaths)
				newPKs.add(pk);	
	
			newPKs.add(bi.webServiceRoot.getPK());
			newPKs.add(bi.genCircuitRootPK);
				
			// If any kept binding has recipients, every SSL interface in staging is merged as
			// well.
			if (bi.recipientInfos.size() > 0)
				recip = true;
		}
				
		if (recip) {
			for (final Entity ssl : staging.skf.getEntities("/[NetService]/[HTTP]/[SSLInterface]"))
				newPKs.add(ssl.getPK());
		}

		// Remote hosts and element specifiers in staging are merged whatever the bindings hold.
		for (final Entity rh : staging.skf.getEntities("/[NetService]/[RemoteHost]"))
			newPKs.add(rh.getPK());
		
		for (final Entity spec : staging.skf.getEntities("/[ElementSpecifiers]/[ElementSpecifier]")) 
			newPKs.add(spec.getPK());
		
		
		staging.merge(es, newPKs);
	}
	
	/**
	 * Rejects any entity whose type name is not WebService, so callers can read web-service fields
	 * from the result.
	 */
	protected final Entity getWSE(ESPK wsPK) throws EntityStoreException {
		final Entity wse = es.getEntity(wsPK);
		
		if (!wse.getType().getName().equals("WebService"))
			throw new EntityStoreException("PK provided does not represent a WebService: " + wse.toString());
	
		return wse;
	}

	/**
	 * Returns false with no change when the stored resourceSetID already equals the new set's id,
	 * or when the new WSDL has no service of the same local name. Otherwise it syncs operations,
	 * stores the new id and returns true.
	 */
	protected boolean updateWebService(final Entity wse, final ResourceResult rr, final WSDLDocument newDoc) throws EntityStoreException {
		final String rsID = wse.getStringValue("resourceSetID");
		
		if (rsID.equals(rr.resourceSet.id)) {
			info(String.format("No changes required to the Web Service '%s' following synchronization of URL: '%s'", wse.getStringValue("name"), rr.primaryLocation));
			return false;
		}
		
		final WebService ws = new WebService(resources, es, wse.getPK(), wspolicies, false);
		
		final Service oldService = ws.getService();
		
		Service newService = null;
		// If several services share the name, the last match in iteration order is used.
		for (Service svc : newDoc.getWebServices())
		if (svc.getServiceName().equals(oldService.getServiceName()))
			newService = svc;

		if (newService == null) {
			error(String.format("WSDL at location '%s' doesn't contain the Service '%s'", rr.primaryLocation, oldService.getServiceName()));
			return false;
		}

		// Matching is by local service name only, so a changed namespace is logged but still
		// accepted.
		if (!oldService.getQName().equals(newService.getQName()))
			info(String.format("WARNING - Namespace has changed for service '%s' from '%s' to '%s'",
					oldService.getServiceName(),
					oldService.getQName().getNamespaceURI(),
					newService.getQName().getNamespaceURI()));

		// The same operation diff drives both the web service and its WSFilter updates.
		final OpDiffs od = new OpDiffs(oldService, newService);
		updateWSConfig(wse.getPK(), od);

		// updateWSConfig has rewritten the operations, so the stored entity is read again rather
		// than writing back the copy read before it.
		final Entity synced = es.getEntity(wse.getPK());
		synced.setStringField("resourceSetID", rr.resourceSet.id);
		
		es.updateEntity(synced);
		
		return true;
	}

	/**
	 * Stores on each web service generated in the staging store what its panel shows: the
	 * documents of its resource set as WSDL and Schema children, primaryWSDL referring to the
	 * first (primary) WSDL, and createdOn set to now.
	 */
	protected void storeDocuments(Collection<WebServiceGenerator.BindingInfo> bis) throws EntityStoreException {
		for (WebServiceGenerator.BindingInfo bi : bis) {
			// Bindings that produced no web service are skipped.
			if (bi.webServiceRoot == null)
				continue;
			ESPK wsPK = bi.webServiceRoot.getPK();
			// The resource set id is read from the staging copy of the web service.
			ResourceSet rs = rm.getResourceSet(staging.es.getEntity(wsPK).getStringValue("resourceSetID"));
			ESPK primary = null;
			for (String mapID : rs.urimapIDs) {
				URIMap map = rm.getURIMapForID(mapID);
				Payload p = rm.getResource(map);
				// Bytes are decoded with the payload's declared encoding; Charset.forName throws
				// for an unknown name.
				String text = new String(p.data, Charset.forName(p.encoding));
				if (p.type == Payload.Type.wsdl) {
					Entity wsdl = EntityStoreDelegate.create(staging.es, wsPK, "WSDL", new Object[][] { { "uri", map.location.toString() }, { "wsdl", text } });
					// The first WSDL in urimapIDs order becomes primary; if the set holds no WSDL,
					// primaryWSDL is set to null.
					if (primary == null)
						primary = wsdl.getPK();
				} else {
					EntityStoreDelegate.create(staging.es, wsPK, "Schema", new Object[][] { { "URL", map.location.toString() }, { "contents", text } });
				}
			}
			// Re-read after the children were added, before setting the reference and timestamp.
			Entity wse = staging.es.getEntity(wsPK);
			wse.setReferenceField("primaryWSDL", primary);
			wse.setLongField("createdOn", System.currentTimeMillis());
			staging.es.updateEntity(wse);
		}
	}
	
	/**
	 * Syncs the stored operations first, then applies the same diff to each referring entity whose
	 * type is WSFilter; referrers of other types are left unchanged.
	 */
	public void updateWSConfig(final ESPK wsPK, final OpDiffs od) throws EntityStoreException {
		OperationList.syncOps(es, wsPK, od);
		
		final Collection<ESPK> referrers = es.findReferringEntities(wsPK);
		
		for (ESPK ref : referrers) {
			final Entity e = es.getEntity(ref);
			
			if (e.getType().getName().equals("WSFilter"))
				WSFilterGenerator.syncOps(es, e, od);
		}
	}
	
	protected void info(final String warning) {
		Trace.info(warning);
	}
	
	protected void error(final String error) {
		Trace.error(error);
	}
}
