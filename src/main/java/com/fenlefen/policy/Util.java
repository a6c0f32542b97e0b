package com.fenlefen.policy;

import com.sun.xml.ws.policy.PolicyAssertion;

public class Util {

	/**
	 * True when the assertion is the named element of the given (security policy) namespace.
	 */
	public static boolean isSPAssertion(PolicyAssertion assertion, String nsURI, String localName) {
		// A null assertion or namespace gives false, but localName must not be null.
		if (assertion == null || nsURI == null)
			return false;
		return nsURI.equals(assertion.getName().getNamespaceURI()) && localName.equals(assertion.getName().getLocalPart());
	}
}
