/*
 * Reads orasp:username-token attributes into public fields when constructed, with defaults for
 * absent ones.
 */
package com.fenlefen.policy.orasp;

import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

/**
 * orasp:username-token: password-type is "plaintext", "digest" or "none".
 */
public class OraspUsernameToken extends OraspAssertion {

	public String passwordType;
	public boolean isSigned;
	public boolean isEncrypted;

	public OraspUsernameToken(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
		// Only trimmed, not checked against the three names, so any other value passes through
		// unchanged.
		passwordType = getString(this, "password-type", "plaintext");
		isSigned = getBoolean(this, "is-signed", false);
		isEncrypted = getBoolean(this, "is-encrypted", false);
	}
}
