package com.fenlefen.ws;

import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.rr.ResourceSet;
import com.fenlefen.wsdl.Service;
import com.fenlefen.wsdl.WSDLDocument;

import org.xml.sax.SAXException;

/**
 * A WebService entity with its WSDL: the resource set named by resourceSetID, read from the
 * repository, and the service of the entity's name.
 */
public class WebService {

	private final WSDLDocument doc;
	private Service service;

	public WebService(ResourceCache rc, EntityStore es, ESPK wsPK, SystemWSPolicies policies) throws EntityStoreException {
		this(rc, es, wsPK, policies, true);
	}

	/**
	 * @param applyStoredPolicies whether the client-facing policies stored on the entity replace
	 * the WSDL's own in the document
	 */
	public WebService(ResourceCache rc, EntityStore es, ESPK wsPK, SystemWSPolicies policies, boolean applyStoredPolicies) throws EntityStoreException {
		Entity wse = es.getEntity(wsPK);
		String rsID = wse.getStringValue("resourceSetID");
		// A missing resourceSetID or resource set ends construction with an error naming the
		// service.
		ResourceSet rs = rsID == null ? null : rc.rm.getResourceSet(rsID);
		if (rs == null)
			throw new EntityStoreException("The WSDL of web service '" + wse.getStringValue("name") + "' is not in the resource repository: " + rsID);
		WSResourceSetCache rsc = new WSResourceSetCache();
		rsc.init(rc, rs);
		try {
			doc = rsc.getWSDLDocument();
		} catch (SAXException e) {
			throw new EntityStoreException("Cannot read the WSDL of web service '" + wse.getStringValue("name") + "'", e);
		}
		String name = wse.getStringValue("name");
		// Names are compared exactly. If several services share the name, the last one wins.
		for (Service s : doc.getWebServices()) {
			if (s.getServiceName().equals(name))
				service = s;
		}
		if (service == null)
			throw new EntityStoreException("The WSDL holds no service named '" + name + "'");
		// With false or no policies, the document keeps the WSDL's own policies.
		if (applyStoredPolicies && policies != null) {
			PolicyItems stored = PolicyItems.fromStore(wse, policies);
			// With no stored endpoint policy, the WSDL is left unchanged.
			if (stored != null)
				stored.applyRecipientPolicies(doc, service);
		}
	}

	public Service getService() {
		return service;
	}

	public WSDLDocument getWSDLDocument() {
		return doc;
	}
}
