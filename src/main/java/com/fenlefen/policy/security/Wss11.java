/*
 * Extends the WSS 1.0 checks with thumbprint references and signature confirmation, each read from
 * the presence of a nested assertion.
 */
package com.fenlefen.policy.security;

import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

public class Wss11 extends Wss10 {

	public Wss11(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}

	public boolean isThumbprintReferences() {
		return hasNestedAssertion("MustSupportRefThumbprint");
	}

	public boolean isSignatureConfirmation() {
		return hasNestedAssertion("RequireSignatureConfirmation");
	}
}
