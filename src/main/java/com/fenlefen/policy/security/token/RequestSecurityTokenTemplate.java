/*
 * Turns the parameters of an issued-token template into DOM elements under a parent the caller
 * supplies. attachParameters walks the top-level parameters, and toElement rebuilds each one
 * recursively: qualified name, attributes, trimmed text, then child parameters. The resulting DOM
 * tree mirrors the parameter tree, and every node is created by the caller's Document.
 */
package com.fenlefen.policy.security.token;

import com.fenlefen.policy.Assertion;
import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.Collection;

import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * sp:RequestSecurityTokenTemplate (a parameter of sp:IssuedToken): its children are the WS-Trust
 * elements the requester sends to the token issuer.
 */
public class RequestSecurityTokenTemplate extends Assertion {

	public RequestSecurityTokenTemplate(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}

	/**
	 * Appends a DOM copy of every template parameter to parent.
	 */
	public void attachParameters(Document doc, Element parent) {
		Iterator<PolicyAssertion> it = getParametersIterator();
		// Parent must belong to doc, since the created nodes are appended to it directly; each
		// call appends fresh copies again.
		while (it.hasNext())
			parent.appendChild(toElement(doc, it.next()));
	}

	private static Node toElement(Document doc, PolicyAssertion p) {
		QName n = p.getName();
		// Keeps the source prefix in the qualified name: {ns}TokenType with prefix wst becomes
		// wst:TokenType, and a null or empty prefix leaves the bare local name in the element's
		// namespace.
		Element e = doc.createElementNS(n.getNamespaceURI(), n.getPrefix() == null || n.getPrefix().length() == 0 ? n.getLocalPart() : n.getPrefix() + ":" + n.getLocalPart());
		for (Map.Entry<QName, String> a : p.getAttributesSet()) {
			QName an = a.getKey();
			// Attributes without a namespace use plain setAttribute, and namespaced ones keep
			// their prefix the same way element names do.
			if (an.getNamespaceURI() == null || an.getNamespaceURI().length() == 0)
				e.setAttribute(an.getLocalPart(), a.getValue());
			else
				e.setAttributeNS(an.getNamespaceURI(), an.getPrefix() == null || an.getPrefix().length() == 0 ? an.getLocalPart() : an.getPrefix() + ":" + an.getLocalPart(), a.getValue());
		}
		// Whitespace-only text is dropped and kept text is trimmed, so indentation in the policy
		// does not reach the request.
		if (p.getValue() != null && p.getValue().trim().length() > 0)
			e.appendChild(doc.createTextNode(p.getValue().trim()));
		// Children are appended after the text node, depth first, so nested template elements keep
		// their structure.
		Iterator<PolicyAssertion> it = p.getParametersIterator();
		while (it.hasNext())
			e.appendChild(toElement(doc, it.next()));
		return e;
	}
}
