package com.fenlefen.security.auth.repository;

/**
 * Authentication against a database table.
 */
public class DatabaseAuthenticationProcessor {
	/**
	 * How a binary column value is turned into a string for comparison.
	 */
	public enum StringConversionMethod {
		base64, hexString
	}
}
