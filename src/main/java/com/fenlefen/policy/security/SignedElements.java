/*
 * Collects the XPath expressions of a signed-elements policy assertion into an ordered set of
 * strings, using the trimmed text of each XPath parameter.
 */
package com.fenlefen.policy.security;

import com.fenlefen.policy.Assertion;
import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * sp:SignedElements: one sp:XPath parameter per protected element set.
 */
public class SignedElements extends Assertion {

	public SignedElements(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}

	public Set<String> getXPaths() {
		Set<String> xpaths = new LinkedHashSet<String>();
		for (PolicyAssertion p : getParameters("XPath")) {
			// Missing or blank values are skipped, and trimming happens before insertion, so " //a
			// " and "//a" end up as one entry in first-seen order.
			if (p.getValue() != null && p.getValue().trim().length() > 0)
				xpaths.add(p.getValue().trim());
		}
		return xpaths;
	}
}
