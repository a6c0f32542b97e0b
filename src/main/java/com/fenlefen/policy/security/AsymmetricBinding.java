/*
 * Resolves the four token roles of an asymmetric binding through SecurityBinding.getWrappedToken.
 * Each getter tries the role-specific wrapper first and falls back to the shared one.
 */
package com.fenlefen.policy.security;

import com.fenlefen.policy.security.token.TokenAssertion;
import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

/**
 * sp:AsymmetricBinding. sp:InitiatorToken / sp:RecipientToken serve both signing and encryption
 * unless the WS-SP 1.2 sp:Initiator/RecipientSignatureToken or ...EncryptionToken are given.
 */
public class AsymmetricBinding extends SecurityBinding {

	public AsymmetricBinding(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}

	/**
	 * Example: a policy with only sp:InitiatorToken returns that same token here and from
	 * getInitiatorEncryptionToken; null when neither wrapper exists.
	 */
	public TokenAssertion getInitiatorSignatureToken() {
		TokenAssertion ta = getWrappedToken("InitiatorSignatureToken");
		return ta != null ? ta : getWrappedToken("InitiatorToken");
	}

	public TokenAssertion getInitiatorEncryptionToken() {
		TokenAssertion ta = getWrappedToken("InitiatorEncryptionToken");
		return ta != null ? ta : getWrappedToken("InitiatorToken");
	}

	public TokenAssertion getRecipientSignatureToken() {
		TokenAssertion ta = getWrappedToken("RecipientSignatureToken");
		return ta != null ? ta : getWrappedToken("RecipientToken");
	}

	public TokenAssertion getRecipientEncryptionToken() {
		TokenAssertion ta = getWrappedToken("RecipientEncryptionToken");
		return ta != null ? ta : getWrappedToken("RecipientToken");
	}
}
