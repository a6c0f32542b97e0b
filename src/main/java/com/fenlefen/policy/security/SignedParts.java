/*
 * Reads a signed-parts policy assertion into a set of header selectors and a flag for whole-body
 * coverage. Each Header parameter becomes a Header value built from its Name and Namespace
 * attributes. Equality covers both fields, so the set collapses repeated selectors.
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
 * sp:SignedParts: sp:Body and sp:Header parameters. With no parameter at all the whole body and
 * every header are meant.
 */
public class SignedParts extends Assertion {

	/**
	 * An immutable header selector used as a set element; equals and hashCode treat null fields as
	 * equal to each other.
	 */
	public static class Header {
		private final String name;
		private final String namespace;

		public Header(String name, String namespace) {
			this.name = name;
			this.namespace = namespace;
		}

		/**
		 * Local name of the header, null for every header of the namespace.
		 */
		public String getName() {
			return name;
		}

		public String getNamespace() {
			return namespace;
		}

		public boolean equals(Object o) {
			if (!(o instanceof Header))
				return false;
			Header h = (Header) o;
			return (name == null ? h.name == null : name.equals(h.name)) && (namespace == null ? h.namespace == null : namespace.equals(h.namespace));
		}

		public int hashCode() {
			// Null parts hash as 0, and equal headers always get equal hashes, so namespace-wide
			// selectors with a null name still work in hash sets.
			return (name == null ? 0 : name.hashCode()) * 31 + (namespace == null ? 0 : namespace.hashCode());
		}

		public String toString() {
			// Prints, for example, {urn:x}Action; a null name or namespace prints as "null"
			// through string concatenation.
			return "{" + namespace + "}" + name;
		}
	}

	public SignedParts(AssertionData data, Collection<? extends PolicyAssertion> parameters, AssertionSet nestedAlternative) {
		super(data, parameters, nestedAlternative);
	}

	public Set<Header> getHeaders() {
		Set<Header> headers = new LinkedHashSet<Header>();
		// Follows the order in which getParameters yields the parameters, and duplicate Name and
		// Namespace pairs collapse into one entry.
		for (PolicyAssertion p : getParameters("Header"))
			headers.add(new Header(getAttribute(p, "Name"), getAttribute(p, "Namespace")));
		return headers;
	}

	public boolean isEntireBodyProtected() {
		// True when a Body parameter is present or when there are no parameters at all; an
		// assertion with Header parameters but no Body parameter gives false.
		return getParameter("Body") != null || !hasParameters();
	}
}
