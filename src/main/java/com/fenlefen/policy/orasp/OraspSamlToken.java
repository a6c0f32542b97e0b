/*
 * Reads orasp:saml-token attributes into public fields when constructed. The version string is
 * split at its first dot into major and minor parts, and the confirmation type is normalized to
 * one of three labels.
 */
package com.fenlefen.policy.orasp;

import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

/**
 * orasp:saml-token: SAML version ("1.0", "1.1", "2.0") and subject confirmation
 * ("sender-vouches", "holder-of-key", "bearer"), the latter kept in the generator's wording.
 */
public class OraspSamlToken extends OraspAssertion {

	public String version;
	public String majorVersion;
	public String minorVersion;
	public String confirmationType;
	public boolean isSigned;
	public boolean isEncrypted;

	public OraspSamlToken(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
		version = getString(this, "version", "1.1");
		// Examples: "2.0" gives major "2", minor "0"; "2" gives major "2", minor "0"; "1.1.3"
		// gives major "1", minor "1.3".
		int dot = version.indexOf('.');
		majorVersion = dot < 0 ? version : version.substring(0, dot);
		minorVersion = dot < 0 ? "0" : version.substring(dot + 1);
		// "hok" is accepted as a short form of holder-of-key; any unrecognized value becomes
		// "Sender Vouches", the same as an absent one.
		String ct = getString(this, "confirmation-type", "sender-vouches");
		if (ct.equalsIgnoreCase("holder-of-key") || ct.equalsIgnoreCase("hok"))
			confirmationType = "Holder of Key";
		else if (ct.equalsIgnoreCase("bearer"))
			confirmationType = "Bearer";
		else
			confirmationType = "Sender Vouches";
		isSigned = getBoolean(this, "is-signed", false);
		isEncrypted = getBoolean(this, "is-encrypted", false);
	}
}
