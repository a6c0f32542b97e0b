package com.fenlefen.policy;

import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.spi.PolicyAssertionValidator;

/**
 * Validates the vocabularies of AssertionCreator: an assertion that has a typed class is
 * SUPPORTED, any other of these namespaces UNSUPPORTED (registered in META-INF/services).
 */
public class AssertionValidator implements PolicyAssertionValidator {

	public Fitness validateClientSide(PolicyAssertion assertion) {
		return validate(assertion);
	}

	public Fitness validateServerSide(PolicyAssertion assertion) {
		return validate(assertion);
	}

	private Fitness validate(PolicyAssertion assertion) {
		// Any typed assertion is supported, whatever its namespace.
		if (assertion instanceof Assertion)
			return Fitness.SUPPORTED;
		// A known namespace without a typed class gives UNSUPPORTED, and any other namespace gives
		// UNKNOWN.
		for (String ns : declareSupportedDomains()) {
			if (ns.equals(assertion.getName().getNamespaceURI()))
				return Fitness.UNSUPPORTED;
		}
		return Fitness.UNKNOWN;
	}

	public String[] declareSupportedDomains() {
		return new AssertionCreator().getSupportedDomainNamespaceURIs();
	}
}
