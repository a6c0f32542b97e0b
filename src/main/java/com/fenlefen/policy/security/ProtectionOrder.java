/*
 * The two orders SecurityBinding.getProtectionOrder returns, with SignBeforeEncrypting as its
 * default.
 */
package com.fenlefen.policy.security;

public enum ProtectionOrder {
	SignBeforeEncrypting, EncryptBeforeSigning
}
