package com.fenlefen.policy.security.token;

import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

/**
 * sp:HttpsToken: WS-SP 1.1 states the client certificate in an attribute, 1.2 and later in the
 * nested policy (with the HTTP authentication schemes).
 */
public class HttpsToken extends TokenAssertion {

	public HttpsToken(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}

	public boolean requiresClientCert() {
		// Either form counts: the 1.1 attribute equal to "true" ignoring case, or the 1.2 nested
		// assertion. An absent attribute gives false.
		return "true".equalsIgnoreCase(getLocalAttribute("RequireClientCertificate")) || hasNestedAssertion("RequireClientCertificate");
	}

	public boolean requiresHTTPBasic() {
		return hasNestedAssertion("HttpBasicAuthentication");
	}

	public boolean requiresHTTPDigest() {
		return hasNestedAssertion("HttpDigestAuthentication");
	}
}
