package com.fenlefen.policy.security;

public class Util {

	/**
	 * The version whose namespace is ns, or null for a namespace that is not WS-SecurityPolicy.
	 */
	public static SecurityPolicyVersion getSecurityPolicyVersion(String ns) {
		// Namespaces are compared as exact strings, so a null ns finds no version.
		for (SecurityPolicyVersion v : SecurityPolicyVersion.ALL) {
			if (v.nsURI.equals(ns))
				return v;
		}
		return null;
	}
}
