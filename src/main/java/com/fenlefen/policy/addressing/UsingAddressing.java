/*
 * Typed assertion for the addressing policy elements, one class for all three element variants. It
 * tells the variants apart only by the namespace of its own element name: the 2004/08 policy
 * namespace selects the 2004/08 addressing namespace, and both others select the 2005/08 one.
 */
package com.fenlefen.policy.addressing;

import com.fenlefen.policy.Assertion;
import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

/**
 * wsaw:UsingAddressing / wsam:Addressing (and the 2004/08 submission's wsap:UsingAddressing).
 */
public class UsingAddressing extends Assertion {

	public static final String NS_WSAW = "http://www.w3.org/2006/05/addressing/wsdl";
	public static final String NS_WSAM = "http://www.w3.org/2007/05/addressing/metadata";
	public static final String NS_WSAP_200408 = "http://schemas.xmlsoap.org/ws/2004/08/addressing/policy";

	private static final String WSA_10 = "http://www.w3.org/2005/08/addressing";
	private static final String WSA_200408 = "http://schemas.xmlsoap.org/ws/2004/08/addressing";

	public UsingAddressing(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}

	/**
	 * False only for an optional assertion: then the service accepts messages without addressing.
	 */
	public boolean useAddressing() {
		// Example: an element marked optional gives false; any other gives true.
		return !isOptional();
	}

	/**
	 * The WS-Addressing namespace the headers are written in.
	 */
	public String getAddressingURI() {
		return NS_WSAP_200408.equals(getName().getNamespaceURI()) ? WSA_200408 : WSA_10;
	}

	public String getAnonymousAddressingURI() {
		// The 2004/08 form appends "/role/anonymous", the other "/anonymous", each to its
		// namespace from getAddressingURI.
		return NS_WSAP_200408.equals(getName().getNamespaceURI()) ? WSA_200408 + "/role/anonymous" : WSA_10 + "/anonymous";
	}
}
