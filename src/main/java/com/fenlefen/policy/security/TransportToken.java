/*
 * Wraps the transport-token policy element; callers reach the HTTPS requirements by taking its
 * nested HttpsToken assertion, which is found by class.
 */
package com.fenlefen.policy.security;

import com.fenlefen.policy.Assertion;
import com.fenlefen.policy.security.token.HttpsToken;
import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

public class TransportToken extends Assertion {

	public TransportToken(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}

	public HttpsToken getHttpsToken() {
		return getNestedAssertion(HttpsToken.class);
	}
}
