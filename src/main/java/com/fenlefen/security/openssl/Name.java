package com.fenlefen.security.openssl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A distinguished name: its RDNs in the order they were added.
 */
public class Name {
	private final List<RDN> rdns = new ArrayList<RDN>();

	public Name() {
	}

	public void addRDN(RDN rdn) {
		rdns.add(rdn);
	}

	public Iterator<RDN> iterator() {
		return rdns.iterator();
	}

	/**
	 * The RFC 2253 form: the RDNs separated by commas.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (RDN rdn : rdns) {
			if (sb.length() > 0)
				sb.append(',');
			sb.append(rdn);
		}
		return sb.toString();
	}

	public boolean equals(Object o) {
		return o instanceof Name && o.toString().equals(toString());
	}

	public int hashCode() {
		return toString().hashCode();
	}
}
