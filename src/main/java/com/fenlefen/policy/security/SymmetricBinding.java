/*
 * Resolves the signing token and the encryption token of a symmetric binding, each falling back to
 * the shared ProtectionToken wrapper.
 */
package com.fenlefen.policy.security;

import com.fenlefen.policy.security.token.TokenAssertion;
import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

/**
 * sp:SymmetricBinding: sp:ProtectionToken serves both purposes unless sp:SignatureToken /
 * sp:EncryptionToken are given.
 */
public class SymmetricBinding extends SecurityBinding {

	public SymmetricBinding(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}

	public TokenAssertion getSignatureToken() {
		// The dedicated wrapper is checked first; ProtectionToken answers only when that lookup is
		// null, so a policy with both uses the dedicated token, and the result is null if neither
		// exists.
		TokenAssertion ta = getWrappedToken("SignatureToken");
		return ta != null ? ta : getWrappedToken("ProtectionToken");
	}

	public TokenAssertion getEncryptionToken() {
		TokenAssertion ta = getWrappedToken("EncryptionToken");
		return ta != null ? ta : getWrappedToken("ProtectionToken");
	}
}
