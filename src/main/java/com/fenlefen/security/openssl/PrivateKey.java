package com.fenlefen.security.openssl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * Reads private keys.
 */
public class PrivateKey {
	private static final String[] ALGORITHMS = {"RSA", "EC", "DSA"};

	/**
	 * Reads an unencrypted PKCS#8 key, DER or PEM ("-----BEGIN PRIVATE KEY-----"), of an RSA, EC or
	 * DSA key. Encrypted keys (a passphrase) are not read.
	 */
	public static java.security.PrivateKey create(InputStream in, char[] passphrase, KeyType type) throws IOException, GeneralSecurityException {
		if (passphrase != null)
			throw new GeneralSecurityException("Encrypted private keys are not supported");
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; )
			bos.write(buf, 0, n);
		byte[] data = bos.toByteArray();
		String text = new String(data, StandardCharsets.ISO_8859_1);
		int begin = text.indexOf("-----BEGIN PRIVATE KEY-----");
		if (begin >= 0) {
			int start = text.indexOf('\n', begin) + 1;
			int end = text.indexOf("-----END PRIVATE KEY-----", start);
			if (start <= 0 || end < 0)
				throw new IOException("Malformed PEM private key");
			data = Base64.getMimeDecoder().decode(text.substring(start, end));
		}
		PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(data);
		GeneralSecurityException last = null;
		for (String alg : ALGORITHMS) {
			try {
				return KeyFactory.getInstance(alg).generatePrivate(spec);
			} catch (GeneralSecurityException e) {
				last = e;
			}
		}
		throw last;
	}
}
