package com.fenlefen.security.openssl;

/**
 * Encodings of a private key.
 */
public enum KeyType {
	PKCS8
}
