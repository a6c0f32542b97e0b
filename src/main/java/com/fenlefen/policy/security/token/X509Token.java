/*
 * Reads an X.509 token policy assertion: the token type it names and the key reference mechanism
 * it requires. The mechanism is worked out once in the constructor from the nested assertions and
 * kept in the public keyReference field, while getVersion scans the nested policy on every call.
 */
package com.fenlefen.policy.security.token;

import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

public class X509Token extends TokenAssertion {

	/**
	 * The reference the policy requires; X509v3 (direct reference) when it requires none.
	 */
	public TokenAssertion.KeyRefMech keyReference;

	public X509Token(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
		// Fixed precedence when several are required: thumbprint, then issuer serial, then key
		// identifier. For example, RequireIssuerSerialReference together with
		// RequireKeyIdentifierReference yields ISSUERSERIAL. With none of them, the result is the
		// X509v3 direct reference.
		if (requiresThumbprintReference())
			keyReference = KeyRefMech.THUMBPRINT;
		else if (requiresIssuerSerialReference())
			keyReference = KeyRefMech.ISSUERSERIAL;
		else if (requiresKeyIdentifierReference())
			keyReference = KeyRefMech.SKI;
		else
			keyReference = KeyRefMech.X509v3;
	}

	/**
	 * The token type named in the nested policy, or null when none is.
	 */
	public TokenAssertion.X509Version getVersion() {
		for (X509Version v : X509Version.values()) {
			// The first match in X509Version declaration order wins when several types are nested.
			if (hasNestedAssertion(v.localName))
				return v;
		}
		return null;
	}

	public boolean requiresThumbprintReference() {
		return hasNestedAssertion("RequireThumbprintReference");
	}

	public boolean requiresIssuerSerialReference() {
		return hasNestedAssertion("RequireIssuerSerialReference");
	}

	public boolean requiresKeyIdentifierReference() {
		return hasNestedAssertion("RequireKeyIdentifierReference");
	}
}
