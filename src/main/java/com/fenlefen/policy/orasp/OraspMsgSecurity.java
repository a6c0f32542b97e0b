/*
 * Reads orasp:msg-security into plain public fields while the object is constructed. The
 * attributes become the suite name and flags, each with a default. The request and response
 * children are each walked into a Message, whose signed and encrypted Parts collect the body flag
 * and the header name/namespace pairs.
 */
package com.fenlefen.policy.orasp;

import com.fenlefen.policy.security.SignedParts;
import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * orasp:msg-security: algorithm suite and protection options as attributes, the protected parts
 * in orasp:request / orasp:response (orasp:signed-parts, orasp:encrypted-parts with orasp:body and
 * orasp:header name= namespace=).
 */
public class OraspMsgSecurity extends OraspAssertion {

	public static class Parts {
		/**
		 * Insertion order is kept, so headers stay in the order they were read.
		 */
		public Set<SignedParts.Header> headers = new LinkedHashSet<SignedParts.Header>();
		public boolean body;
	}

	public static class Message {
		public Parts signedParts = new Parts();
		public Parts encryptedParts = new Parts();
	}

	public String algorithmSuite;
	public boolean signThenEncrypt;
	public boolean useDerivedKeys;
	public boolean confirmSignature;
	public boolean includeTimestamp;
	public boolean encryptSignature;
	public Message request;
	public Message response;

	public OraspMsgSecurity(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
		// Defaults when absent: suite "Basic128", sign-then-encrypt and include-timestamp true,
		// the other flags false.
		algorithmSuite = getString(this, "algorithm-suite", "Basic128");
		signThenEncrypt = getBoolean(this, "sign-then-encrypt", true);
		useDerivedKeys = getBoolean(this, "use-derived-keys", false);
		confirmSignature = getBoolean(this, "confirm-signature", false);
		includeTimestamp = getBoolean(this, "include-timestamp", true);
		encryptSignature = getBoolean(this, "encrypt-signature", false);
		// Takes the first parameter named request. A missing child still yields an empty Message,
		// so request and response are never null.
		request = readMessage(getParameter("request"));
		response = readMessage(getParameter("response"));
	}

	/**
	 * Children other than signed-parts and encrypted-parts are ignored; repeated signed-parts
	 * elements add to the same Parts.
	 */
	private static Message readMessage(PolicyAssertion m) {
		Message msg = new Message();
		if (m == null)
			return msg;
		java.util.Iterator<PolicyAssertion> it = m.getParametersIterator();
		while (it.hasNext()) {
			PolicyAssertion p = it.next();
			String n = p.getName().getLocalPart();
			if (n.equals("signed-parts"))
				readParts(p, msg.signedParts);
			else if (n.equals("encrypted-parts"))
				readParts(p, msg.encryptedParts);
		}
		return msg;
	}

	/**
	 * Local names match here ignoring case, unlike readMessage. A header without name or namespace
	 * attributes stores null for that value.
	 */
	private static void readParts(PolicyAssertion pa, Parts parts) {
		java.util.Iterator<PolicyAssertion> it = pa.getParametersIterator();
		while (it.hasNext()) {
			PolicyAssertion p = it.next();
			String n = p.getName().getLocalPart();
			if (n.equalsIgnoreCase("body"))
				parts.body = true;
			else if (n.equalsIgnoreCase("header"))
				parts.headers.add(new SignedParts.Header(getAttribute(p, "name"), getAttribute(p, "namespace")));
		}
	}
}
