/*
 * Reports which token reference mechanisms a WSS 1.0 policy requires; each check tests whether a
 * named assertion is present in the nested policy.
 */
package com.fenlefen.policy.security;

import com.fenlefen.policy.Assertion;
import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

/**
 * sp:Wss10: the token reference mechanisms the parties must support.
 */
public class Wss10 extends Assertion {

	public Wss10(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}

	public boolean isKeyIdentifierReference() {
		// Absence of the nested assertion means the mechanism is not required; there is no
		// separate false value to read.
		return hasNestedAssertion("MustSupportRefKeyIdentifier");
	}

	public boolean isIssuerSerialReference() {
		return hasNestedAssertion("MustSupportRefIssuerSerial");
	}
}
