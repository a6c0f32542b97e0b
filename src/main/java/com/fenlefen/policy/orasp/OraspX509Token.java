/*
 * Reads the key reference mechanisms of orasp:x509-token into public fields when constructed; each
 * defaults to X509v3 except the recipient's, which follows the encryption one.
 */
package com.fenlefen.policy.orasp;

import com.fenlefen.policy.security.token.TokenAssertion;
import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

/**
 * orasp:x509-token: key reference mechanisms for signing, encryption and the recipient's
 * encryption key.
 */
public class OraspX509Token extends OraspAssertion {

	public TokenAssertion.KeyRefMech signKeyRefMech;
	public TokenAssertion.KeyRefMech encKeyRefMech;
	public TokenAssertion.KeyRefMech rcptEncKeyRefMech;
	public boolean isSigned;
	public boolean isEncrypted;

	public OraspX509Token(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
		signKeyRefMech = getKeyRefMech(this, "sign-key-ref-mech", TokenAssertion.KeyRefMech.X509v3);
		encKeyRefMech = getKeyRefMech(this, "enc-key-ref-mech", TokenAssertion.KeyRefMech.X509v3);
		// Must come after encKeyRefMech, which it uses as its default. Example:
		// enc-key-ref-mech="ski" with no recp-key-ref-mech gives SKI for both.
		rcptEncKeyRefMech = getKeyRefMech(this, "recp-key-ref-mech", encKeyRefMech);
		isSigned = getBoolean(this, "is-signed", false);
		isEncrypted = getBoolean(this, "is-encrypted", false);
	}
}
