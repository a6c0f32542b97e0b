/*
 * Fixed set of WS-SecurityPolicy versions, each holding its namespace URI. AssertionCreator walks
 * ALL to register its security classes under every namespace.
 */
package com.fenlefen.policy.security;

/**
 * The WS-SecurityPolicy versions and their namespaces.
 */
public class SecurityPolicyVersion {

	public static final SecurityPolicyVersion SECURITYPOLICY200507 = new SecurityPolicyVersion("http://schemas.xmlsoap.org/ws/2005/07/securitypolicy");
	public static final SecurityPolicyVersion SECURITYPOLICY12 = new SecurityPolicyVersion("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200702");
	public static final SecurityPolicyVersion SECURITYPOLICY13 = new SecurityPolicyVersion("http://docs.oasis-open.org/ws-sx/ws-securitypolicy/200802");

	/**
	 * AssertionCreator registers classes for exactly these versions, so a version added here gets
	 * the security classes automatically.
	 */
	public static final SecurityPolicyVersion[] ALL = { SECURITYPOLICY200507, SECURITYPOLICY12, SECURITYPOLICY13 };

	public final String nsURI;

	/**
	 * Private, so the three constants are the only instances and can be compared with ==.
	 */
	private SecurityPolicyVersion(String nsURI) {
		this.nsURI = nsURI;
	}

	/**
	 * Returns the namespace URI itself.
	 */
	public String toString() {
		return nsURI;
	}
}
