/*
 * A transport-level security binding whose one addition is finding its nested TransportToken
 * assertion by class through the inherited lookup.
 */
package com.fenlefen.policy.security;

import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

public class TransportBinding extends SecurityBinding {

	public TransportBinding(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}

	public TransportToken getTransportToken() {
		// Looked up by class, not by element name, so only an assertion built as a TransportToken
		// matches.
		return getNestedAssertion(TransportToken.class);
	}
}
