/*
 * Typed assertion for the MTOM policy element; it adds no accessors, so callers learn from its
 * type alone that the element was present.
 */
package com.fenlefen.policy.mtom;

import com.fenlefen.policy.Assertion;
import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

/**
 * wsoma:OptimizedMimeSerialization: messages are sent MTOM-encoded.
 */
public class OptimizedMimeSerialization extends Assertion {

	/**
	 * AssertionCreator registers this namespace both as a supported domain and as the key
	 * namespace for this class.
	 */
	public static final String NS = "http://schemas.xmlsoap.org/ws/2004/09/policy/optimizedmimeserialization";

	public OptimizedMimeSerialization(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}
}
