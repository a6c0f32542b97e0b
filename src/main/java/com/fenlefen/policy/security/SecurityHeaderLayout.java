package com.fenlefen.policy.security;

/**
 * The sp:Layout choices; the names are the element local names.
 */
public enum SecurityHeaderLayout {
	/**
	 * Renaming a constant breaks getLayout, which matches these names against element local names.
	 */
	Strict, Lax, LaxTsFirst, LaxTsLast
}
