package com.fenlefen.policy.security.token;

import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

public class IssuedToken extends TokenAssertion {

	public IssuedToken(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}

	public RequestSecurityTokenTemplate getRequestSecurityTokenTemplate() {
		// The cast throws ClassCastException when the parameter is some other assertion type, and
		// a null result stays null.
		return (RequestSecurityTokenTemplate) getParameter("RequestSecurityTokenTemplate");
	}
}
