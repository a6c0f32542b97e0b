/*
 * Derives a binding's settings from its nested policy. Flags are true only when the named nested
 * assertion is present, and the other settings fall back to a default when absent. getWrappedToken
 * digs one level further, into a wrapper's own nested policy, for the subclasses' token getters.
 */
package com.fenlefen.policy.security;

import com.fenlefen.policy.Assertion;
import com.fenlefen.policy.security.token.TokenAssertion;
import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

/**
 * Common part of sp:TransportBinding, sp:SymmetricBinding and sp:AsymmetricBinding.
 */
public abstract class SecurityBinding extends Assertion {

	public SecurityBinding(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}

	/**
	 * Null when the binding has no nested AlgorithmSuite.
	 */
	public AlgorithmSuite getAlgorithmSuite() {
		return getNestedAssertion(AlgorithmSuite.class);
	}

	/**
	 * Presence only: any nested assertion with this local name, in any namespace, counts.
	 */
	public boolean isIncludeTimestamp() {
		return hasNestedAssertion("IncludeTimestamp");
	}

	public boolean isTokenProtection() {
		return hasNestedAssertion("ProtectTokens");
	}

	public boolean isSignatureProtection() {
		return hasNestedAssertion("EncryptSignature");
	}

	public ProtectionOrder getProtectionOrder() {
		// Without sp:EncryptBeforeSigning the order is always SignBeforeEncrypting.
		return hasNestedAssertion("EncryptBeforeSigning") ? ProtectionOrder.EncryptBeforeSigning : ProtectionOrder.SignBeforeEncrypting;
	}

	/**
	 * The layout named inside sp:Layout; Lax when the binding has none.
	 */
	public SecurityHeaderLayout getLayout() {
		// Example: sp:Layout holding sp:Strict gives Strict. Nested names that match no enum
		// constant are skipped.
		PolicyAssertion layout = getNestedAssertion("Layout");
		if (layout != null && layout.getNestedPolicy() != null) {
			for (PolicyAssertion pa : layout.getNestedPolicy().getAssertionSet()) {
				for (SecurityHeaderLayout l : SecurityHeaderLayout.values()) {
					if (l.name().equals(pa.getName().getLocalPart()))
						return l;
				}
			}
		}
		return SecurityHeaderLayout.Lax;
	}

	/**
	 * The token inside a token wrapper (sp:InitiatorToken, sp:ProtectionToken, ...) of the
	 * binding's nested policy, or null.
	 */
	protected TokenAssertion getWrappedToken(String wrapperName) {
		// Returns the first nested assertion that is a TokenAssertion; other nested assertions are
		// skipped.
		PolicyAssertion w = getNestedAssertion(wrapperName);
		if (w == null || w.getNestedPolicy() == null)
			return null;
		for (PolicyAssertion pa : w.getNestedPolicy().getAssertionSet()) {
			if (pa instanceof TokenAssertion)
				return (TokenAssertion) pa;
		}
		return null;
	}
}
