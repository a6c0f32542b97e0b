/*
 * Builds two lists of built-in WS-Policies by reading each named XML resource from the classpath
 * beside this class, parsing it into a policy source model and translating that into a Policy. The
 * constructor walks the fixed endpoint and message tables in order, and an entry whose resource is
 * missing or fails to parse is logged and left out, so a list can be shorter than its table.
 * getPolicy then searches both lists by the id held in the loaded policy itself, not by the table
 * key.
 */
package com.fenlefen.ws;

import com.fenlefen.trace.Trace;
import com.sun.xml.ws.policy.Policy;
import com.sun.xml.ws.policy.sourcemodel.PolicyModelTranslator;
import com.sun.xml.ws.policy.sourcemodel.PolicyModelUnmarshaller;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The built-in WS-Policies a client-facing service can be given: endpoint policies (a "simple"
 * one needs no message policy) and message policies (sign_body, encrypt_body,
 * sign_encrypt_body). Each is a WS-SecurityPolicy 1.2 document beside this class, named by its
 * wsu:Id.
 */
public class SystemWSPolicies {

	/**
	 * isSimple comes from the fourth table column for endpoint policies and is always false for
	 * message policies.
	 */
	public static class PolicyItem {
		public String id;
		public String name;
		public String description;
		public Policy policy;
		public boolean isSimple;

		public PolicyItem(String id, String name, String description, Policy policy, boolean isSimple) {
			this.id = id;
			this.name = name;
			this.description = description;
			this.policy = policy;
			this.isSimple = isSimple;
		}
	}

	/**
	 * Each row holds the resource base name (also the lookup id), the display name, the
	 * description, and "true" or "false" for isSimple, read with Boolean.parseBoolean.
	 */
	private static final String[][] ENDPOINT_POLICIES = {
		{ "wss10_x509_asymmetric", "WS-Security 1.0 X.509 Asymmetric Binding",
			"Messages are protected with X.509 certificates (asymmetric binding, Basic256, timestamp). The client's certificate is sent with each request; the service's certificate is referenced by issuer and serial number.", "false" },
		{ "wss11_x509_asymmetric", "WS-Security 1.1 X.509 Asymmetric Binding with Signature Confirmation",
			"As the WS-Security 1.0 binding, with WS-Security 1.1 thumbprint references and signature confirmation in responses.", "false" },
		{ "https_client_certificate", "SSL with Client Certificate",
			"Messages are protected by HTTPS; clients authenticate with an X.509 certificate. A timestamp is required. No message-level policy applies.", "true" },
		{ "https_username_token", "SSL with Username Token",
			"Messages are protected by HTTPS; clients authenticate with a WS-Security Username Token. A timestamp is required. No message-level policy applies.", "true" },
	};

	private static final String[][] MESSAGE_POLICIES = {
		{ "sign_body", "Sign Body", "The SOAP body is signed." },
		{ "encrypt_body", "Encrypt Body", "The SOAP body is encrypted." },
		{ "sign_encrypt_body", "Sign and Encrypt Body", "The SOAP body is signed and encrypted." },
	};

	public List<PolicyItem> endpointPolicies = new ArrayList<PolicyItem>();
	public List<PolicyItem> messagePolicies = new ArrayList<PolicyItem>();

	public SystemWSPolicies() {
		// Table order is kept, so the lists present the policies in the order of the rows.
		for (String[] p : ENDPOINT_POLICIES) {
			Policy policy = load(p[0]);
			if (policy != null)
				endpointPolicies.add(new PolicyItem(p[0], p[1], p[2], policy, Boolean.parseBoolean(p[3])));
		}
		for (String[] p : MESSAGE_POLICIES) {
			Policy policy = load(p[0]);
			if (policy != null)
				messagePolicies.add(new PolicyItem(p[0], p[1], p[2], policy, false));
		}
	}

	private Policy load(String id) {
		// Reads id + ".xml" from this class's package as UTF-8. A missing or unparsable file
		// returns null rather than throwing, so one bad file only drops its own entry. The finally
		// block closes the reader, and with it the stream, even when parsing fails.
		InputStream in = SystemWSPolicies.class.getResourceAsStream(id + ".xml");
		if (in == null) {
			Trace.error("Built-in WS-Policy not found: " + id);
			return null;
		}
		try {
			Reader r = new InputStreamReader(in, "UTF-8");
			try {
				return PolicyModelTranslator.getTranslator().translate(PolicyModelUnmarshaller.getXmlUnmarshaller().unmarshalModel(r));
			} finally {
				r.close();
			}
		} catch (Exception e) {
			Trace.error("Cannot read the built-in WS-Policy " + id, e);
			return null;
		}
	}

	/**
	 * The built-in policy (endpoint or message) whose id is id, or null.
	 */
	public Policy getPolicy(String id) {
		// Endpoint policies are searched before message policies, so on an id clash the endpoint
		// one is returned. A null or unknown id gives null.
		List<PolicyItem> all = new ArrayList<PolicyItem>(endpointPolicies);
		all.addAll(messagePolicies);
		for (PolicyItem pi : all) {
			if (pi.policy != null && pi.policy.getId() != null && pi.policy.getId().equals(id))
				return pi.policy;
		}
		return null;
	}
}
