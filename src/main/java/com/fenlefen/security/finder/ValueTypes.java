package com.fenlefen.security.finder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Facts about the ValueType URIs of WS-Security token references. Both the URI and its short name
 * (the part after '#') are accepted.
 */
public class ValueTypes {
	private static final Set<String> BST_TYPES = new HashSet<String>(Arrays.asList(
		"X509v3", "X509v1", "X509PKIPathv1", "PKCS7", "GSS_Kerberosv5_AP_REQ", "Kerberosv5_AP_REQ"));

	private static final Set<String> CERT_REF_TYPES = new HashSet<String>(Arrays.asList(
		"X509v3", "X509v1", "X509PKIPathv1", "PKCS7", "ThumbprintSHA1", "X509Data", "X509SubjectKeyIdentifier"));

	private static String shortName(String valueType) {
		if (valueType == null)
			return "";
		int hash = valueType.lastIndexOf('#');
		return hash >= 0 ? valueType.substring(hash + 1) : valueType.trim();
	}

	/**
	 * The token is carried in a BinarySecurityToken, so a reference to it can embed it.
	 */
	public static boolean isBSTValueType(String valueType) {
		return BST_TYPES.contains(shortName(valueType));
	}

	/**
	 * The reference identifies an X.509 certificate.
	 */
	public static boolean isCertRefValueType(String valueType) {
		String name = shortName(valueType);
		return CERT_REF_TYPES.contains(name) || valueType != null && valueType.startsWith("KeyIdentifier:") && name.equals("X509v3");
	}

	/**
	 * Signing with a reference of this type needs a certificate with its private key; the other
	 * types (security context, Kerberos, SAML, encrypted key) use a key of their own.
	 */
	public static boolean requirePublicPrivateKeys(String valueType) {
		return isCertRefValueType(valueType);
	}
}
