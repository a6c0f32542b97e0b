/*
 * Base class for the typed policy assertions, giving subclasses lookups into the parsed policy
 * tree. The nested-assertion lookups by name, by Java type and by presence all scan
 * getNestedAssertions in order and return the first match. getParameter takes the first entry of
 * getParameters. Attributes are read qualified by the element's own namespace first, then
 * unqualified, for this assertion or, through the static form, for any other.
 */
package com.fenlefen.policy;

import com.sun.xml.ws.policy.AssertionSet;
import com.sun.xml.ws.policy.NestedPolicy;
import com.sun.xml.ws.policy.PolicyAssertion;
import com.sun.xml.ws.policy.sourcemodel.AssertionData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Base of the typed WS-Policy assertions. The class's simple name selects the generator handler
 * (client.policy.AssertionVisitor), so subclasses carry the element's local name.
 */
public class Assertion extends PolicyAssertion {

	/**
	 * AssertionCreator looks up exactly this public three-argument signature by reflection, so
	 * each subclass must declare a constructor with these parameter types.
	 */
	public Assertion(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}

	/**
	 * The assertions of the nested policy's (single, normalized) alternative; empty when there is
	 * no nested policy.
	 */
	protected Collection<PolicyAssertion> getNestedAssertions() {
		NestedPolicy np = getNestedPolicy();
		if (np == null || np.getAssertionSet() == null)
			return Collections.emptyList();
		// A new list is built from the set, so callers can iterate it without touching the nested
		// policy itself.
		List<PolicyAssertion> l = new ArrayList<PolicyAssertion>();
		for (PolicyAssertion pa : np.getAssertionSet())
			l.add(pa);
		return l;
	}

	/**
	 * Matches on local name only, ignoring the namespace, and returns the first match or null.
	 */
	protected PolicyAssertion getNestedAssertion(String localName) {
		for (PolicyAssertion pa : getNestedAssertions()) {
			if (pa.getName().getLocalPart().equals(localName))
				return pa;
		}
		return null;
	}

	protected boolean hasNestedAssertion(String localName) {
		return getNestedAssertion(localName) != null;
	}

	protected <T> T getNestedAssertion(Class<T> c) {
		for (PolicyAssertion pa : getNestedAssertions()) {
			if (c.isInstance(pa))
				return c.cast(pa);
		}
		return null;
	}

	/**
	 * A null localName returns every parameter; with no parameters the list is empty, never null.
	 */
	protected List<PolicyAssertion> getParameters(String localName) {
		List<PolicyAssertion> l = new ArrayList<PolicyAssertion>();
		if (!hasParameters())
			return l;
		Iterator<PolicyAssertion> it = getParametersIterator();
		while (it.hasNext()) {
			PolicyAssertion p = it.next();
			if (localName == null || p.getName().getLocalPart().equals(localName))
				l.add(p);
		}
		return l;
	}

	protected PolicyAssertion getParameter(String localName) {
		List<PolicyAssertion> l = getParameters(localName);
		return l.isEmpty() ? null : l.get(0);
	}

	/**
	 * Value of an attribute in the assertion's own namespace or, failing that, unqualified.
	 */
	protected String getLocalAttribute(String localName) {
		String v = getAttributeValue(new QName(getName().getNamespaceURI(), localName));
		if (v == null)
			v = getAttributeValue(new QName(localName));
		return v;
	}

	/**
	 * For an element in namespace N, reads attribute {N}localName, then localName with no
	 * namespace, else null.
	 */
	protected static String getAttribute(PolicyAssertion pa, String localName) {
		String v = pa.getAttributeValue(new QName(pa.getName().getNamespaceURI(), localName));
		if (v == null)
			v = pa.getAttributeValue(new QName(localName));
		return v;
	}
}
