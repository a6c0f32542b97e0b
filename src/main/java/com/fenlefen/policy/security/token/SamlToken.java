/*
 * Reads a SAML token policy assertion: which token type its nested policy names and whether it
 * requires key-identifier references, each answered by the presence of a nested assertion.
 */
package com.fenlefen.policy.security.token;

import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

public class SamlToken extends TokenAssertion {

	/**
	 * SAML assertion version and token profile, after sp:WssSamlV11Token10 and its siblings.
	 */
	public enum Version {
		WSS_SAML_V10_TP10("WssSamlV10Token10"), WSS_SAML_V10_TP11("WssSamlV10Token11"),
		WSS_SAML_V11_TP10("WssSamlV11Token10"), WSS_SAML_V11_TP11("WssSamlV11Token11"),
		WSS_SAML_V20_TP11("WssSamlV20Token11");

		/**
		 * The local element name that getVersion looks for in the nested policy.
		 */
		final String localName;

		private Version(String localName) {
			this.localName = localName;
		}
	}

	public SamlToken(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}

	public Version getVersion() {
		// Checks the constants in declaration order and returns the first one present, so when
		// several are nested the earlier constant wins; null when none are.
		for (Version v : Version.values()) {
			if (hasNestedAssertion(v.localName))
				return v;
		}
		return null;
	}

	public boolean requiresKeyIdentifierReference() {
		return hasNestedAssertion("RequireKeyIdentifierReference");
	}
}
