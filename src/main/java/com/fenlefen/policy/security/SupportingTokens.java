package com.fenlefen.policy.security;

import com.fenlefen.policy.Assertion;
import com.fenlefen.policy.security.token.TokenAssertion;
import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

import java.util.ArrayList;

/**
 * sp:SupportingTokens and (through subclasses) its signed, endorsing and encrypted variants.
 */
public class SupportingTokens extends Assertion {

	public SupportingTokens(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}

	/**
	 * The token assertions of the nested policy, in document order.
	 */
	public Collection<TokenAssertion> getTokenAssertions() {
		Collection<TokenAssertion> l = new ArrayList<TokenAssertion>();
		// Non-token nested assertions are dropped. A new list is built on each call, so changing
		// it leaves the policy untouched.
		for (PolicyAssertion pa : getNestedAssertions()) {
			if (pa instanceof TokenAssertion)
				l.add((TokenAssertion) pa);
		}
		return l;
	}
}
