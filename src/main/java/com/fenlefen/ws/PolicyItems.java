package com.fenlefen.ws;

import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.wsdl.Service;
import com.fenlefen.wsdl.WSDLDocument;
import com.sun.xml.ws.policy.Policy;

/**
 * The built-in policies chosen for the client-facing side of a web service: an endpoint policy
 * and (optional) input and output message policies. They are kept on the WebService entity by
 * policy id (fields endpointPolicy, inputPolicy, outputPolicy).
 */
public class PolicyItems {

	private final Policy endpoint;
	private final Policy input;
	private final Policy output;

	public PolicyItems(Policy endpoint, Policy input, Policy output) {
		this.endpoint = endpoint;
		this.input = input;
		this.output = output;
	}

	/**
	 * Only wse's PK is used.
	 */
	public void toStore(EntityStore es, Entity wse) throws EntityStoreException {
		// The given copy may be older than the stored entity (its operations, its documents), and
		// updateEntity replaces the whole entity, so the fields go on the stored one.
		Entity stored = es.getEntity(wse.getPK());
		stored.setStringField("endpointPolicy", id(endpoint));
		stored.setStringField("inputPolicy", id(input));
		stored.setStringField("outputPolicy", id(output));
		es.updateEntity(stored);
	}

	private static String id(Policy p) {
		// A missing policy or id is stored as "". get reads "" back as no policy.
		return p == null || p.getId() == null ? "" : p.getId();
	}

	/**
	 * The policies stored on the WebService entity, looked up among the built-in ones; null when
	 * no endpoint policy is stored.
	 */
	static PolicyItems fromStore(Entity wse, SystemWSPolicies policies) {
		Policy ep = get(wse, "endpointPolicy", policies);
		// Without an endpoint policy, any stored input and output policies are ignored.
		if (ep == null)
			return null;
		return new PolicyItems(ep, get(wse, "inputPolicy", policies), get(wse, "outputPolicy", policies));
	}

	private static Policy get(Entity wse, String field, SystemWSPolicies policies) {
		String id = wse.getStringValue(field);
		// An id that is no longer among the built-in policies also gives null. For the endpoint
		// field, that makes fromStore null.
		return id == null || id.length() == 0 ? null : policies.getPolicy(id);
	}

	/**
	 * Makes these the policies of the service in the (in-memory) WSDL, in place of its own.
	 */
	public void applyRecipientPolicies(WSDLDocument doc, Service svc) {
		doc.applyPolicies(svc, endpoint, input, output);
	}
}
