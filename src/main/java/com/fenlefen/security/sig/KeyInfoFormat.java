package com.fenlefen.security.sig;

/**
 * How the key information of a signature is written.
 */
public class KeyInfoFormat {
	/**
	 * Whether a security context token is carried in the message or referred to.
	 */
	public enum SctType {
		attached, unattached
	}
}
