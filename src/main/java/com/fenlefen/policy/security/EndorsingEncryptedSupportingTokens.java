/*
 * Extends SupportingTokens directly, so an instanceof test for EndorsingSupportingTokens or
 * EncryptedSupportingTokens does not match it.
 */
package com.fenlefen.policy.security;

import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

public class EndorsingEncryptedSupportingTokens extends SupportingTokens {

	public EndorsingEncryptedSupportingTokens(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}
}
