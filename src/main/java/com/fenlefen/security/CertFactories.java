package com.fenlefen.security;

import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Shared X.509 certificate and CRL factories.
 */
public class CertFactories {
	private static final String SUBJECT_KEY_IDENTIFIER_OID = "2.5.29.14";

	public static CertificateFactory defaultFactory = createFactory();
	public static CertificateFactory defaultCRLFactory = defaultFactory;

	private static CertificateFactory createFactory() {
		try {
			return CertificateFactory.getInstance("X.509");
		} catch (CertificateException e) {
			throw new IllegalStateException("No X.509 certificate factory available", e);
		}
	}

	/**
	 * The key identifier of the certificate's subject key identifier extension, in upper-case hex;
	 * null when the certificate has no such extension.
	 */
	public static String getSubjectKeyIdentifier(X509Certificate cert) {
		byte[] ext = cert.getExtensionValue(SUBJECT_KEY_IDENTIFIER_OID);
		if (ext == null)
			return "";
		// The extension value is an OCTET STRING that wraps the KeyIdentifier OCTET STRING
		byte[] keyId = derOctets(derOctets(ext, 0), 0);
		StringBuilder sb = new StringBuilder();
		for (byte b : keyId)
			sb.append(String.format("%02X", b & 0xff));
		return sb.toString();
	}

	private static byte[] derOctets(byte[] der, int off) {
		if (der[off] != 0x04)
			throw new IllegalArgumentException("Not a DER OCTET STRING");
		int len = der[off + 1] & 0xff;
		int start = off + 2;
		if (len > 0x7f) {
			int n = len & 0x7f;
			len = 0;
			for (int i = 0; i < n; i++)
				len = (len << 8) | (der[start + i] & 0xff);
			start += n;
		}
		byte[] out = new byte[len];
		System.arraycopy(der, start, out, 0, len);
		return out;
	}
}
