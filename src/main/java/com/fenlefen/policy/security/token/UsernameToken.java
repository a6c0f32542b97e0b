/*
 * Reads a username token policy assertion: the token profile it names and how the password is to
 * be treated, each from the presence of a nested assertion.
 */
package com.fenlefen.policy.security.token;

import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

public class UsernameToken extends TokenAssertion {

	public enum Profile {
		WSS_UTP_10, WSS_UTP_11
	}

	public UsernameToken(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}

	/**
	 * The token profile; a token that names none is read as the 1.0 profile.
	 */
	public Profile getProfile() {
		// Only WssUsernameToken11 is tested; WssUsernameToken10 or no profile assertion both give
		// WSS_UTP_10.
		return hasNestedAssertion("WssUsernameToken11") ? Profile.WSS_UTP_11 : Profile.WSS_UTP_10;
	}

	public boolean useNoPassword() {
		// NoPassword and HashPassword are tested independently, so a policy holding both makes
		// both methods return true.
		return hasNestedAssertion("NoPassword");
	}

	public boolean useHashPassword() {
		return hasNestedAssertion("HashPassword");
	}
}
