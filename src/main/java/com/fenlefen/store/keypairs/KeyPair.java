package com.fenlefen.store.keypairs;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * A key pair kept in the store (public key as text, private key encrypted).
 */
public class KeyPair {
	/**
	 * The MD5 fingerprint of a public key as colon-separated lower-case hex, computed the OpenSSH way
	 * over the key blob: the base64 part of an OpenSSH line ("ssh-rsa AAAA... comment"), the DER of a
	 * PEM key, or else the bytes as given.
	 */
	public static String getFingerPrint(byte[] publicKey) {
		byte[] blob = publicKey;
		String text = new String(publicKey, StandardCharsets.ISO_8859_1).trim();
		try {
			if (text.startsWith("-----BEGIN")) {
				int start = text.indexOf('\n') + 1;
				int end = text.indexOf("-----END");
				blob = Base64.getMimeDecoder().decode(text.substring(start, end));
			} else {
				String[] parts = text.split("\\s+");
				if (parts.length >= 2 && parts[0].matches("(ssh|ecdsa)-[A-Za-z0-9@.-]+"))
					blob = Base64.getDecoder().decode(parts[1]);
			}
		} catch (IllegalArgumentException notEncoded) {
			blob = publicKey;
		}
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(blob);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			if (sb.length() > 0)
				sb.append(':');
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
