package com.fenlefen.policy.security;

import com.fenlefen.policy.Assertion;
import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

/**
 * sp:AlgorithmSuite: its nested policy names one suite (sp:Basic256, ...).
 */
public class AlgorithmSuite extends Assertion {

	/**
	 * Constant names must equal the element local names exactly, because getAlgSuite matches on
	 * name().
	 */
	public enum AlgSuite {
		Basic256, Basic192, Basic128, TripleDes,
		Basic256Rsa15, Basic192Rsa15, Basic128Rsa15, TripleDesRsa15,
		Basic256Sha256, Basic192Sha256, Basic128Sha256, TripleDesSha256,
		Basic256Sha256Rsa15, Basic192Sha256Rsa15, Basic128Sha256Rsa15, TripleDesSha256Rsa15
	}

	public AlgorithmSuite(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}

	/**
	 * The suite named in the nested policy; Basic256 (the first of the table) when none is named.
	 */
	public AlgSuite getAlgSuite() {
		// The first nested assertion whose local name matches a constant wins. The namespace is
		// not compared.
		for (PolicyAssertion pa : getNestedAssertions()) {
			for (AlgSuite s : AlgSuite.values()) {
				if (s.name().equals(pa.getName().getLocalPart()))
					return s;
			}
		}
		return AlgSuite.Basic256;
	}
}
