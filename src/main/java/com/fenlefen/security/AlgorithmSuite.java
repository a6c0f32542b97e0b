package com.fenlefen.security;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The algorithm suites of WS-SecurityPolicy 1.2 (section 6.1). Each getter takes abbreviated:
 * true gives the table's short name (Aes256, KwRsaOaep, ...), false the algorithm URI.
 */
public class AlgorithmSuite {

	private static final String XMLENC = "http://www.w3.org/2001/04/xmlenc#";
	private static final String XMLDSIG = "http://www.w3.org/2000/09/xmldsig#";
	private static final String XMLDSIG_MORE = "http://www.w3.org/2001/04/xmldsig-more#";

	/**
	 * uris maps short names to algorithm URIs; suites keeps the generated suites by name in
	 * insertion order.
	 */
	private static final Map<String, String> uris = new LinkedHashMap<String, String>();
	private static final Map<String, AlgorithmSuite> suites = new LinkedHashMap<String, AlgorithmSuite>();

	static {
		uris.put("Sha1", XMLDSIG + "sha1");
		uris.put("Sha256", XMLENC + "sha256");
		uris.put("Aes256", XMLENC + "aes256-cbc");
		uris.put("Aes192", XMLENC + "aes192-cbc");
		uris.put("Aes128", XMLENC + "aes128-cbc");
		uris.put("TripleDes", XMLENC + "tripledes-cbc");
		uris.put("KwAes256", XMLENC + "kw-aes256");
		uris.put("KwAes192", XMLENC + "kw-aes192");
		uris.put("KwAes128", XMLENC + "kw-aes128");
		uris.put("KwTripleDes", XMLENC + "kw-tripledes");
		uris.put("KwRsaOaep", XMLENC + "rsa-oaep-mgf1p");
		uris.put("KwRsa15", XMLENC + "rsa-1_5");
		uris.put("HmacSha1", XMLDSIG + "hmac-sha1");
		uris.put("RsaSha1", XMLDSIG + "rsa-sha1");

		// Each row gives the base suite name, encryption, symmetric key wrap and minimum symmetric
		// key length in bits.
		String[][] ciphers = {
			{ "Basic256", "Aes256", "KwAes256", "256" },
			{ "Basic192", "Aes192", "KwAes192", "192" },
			{ "Basic128", "Aes128", "KwAes128", "128" },
			{ "TripleDes", "TripleDes", "KwTripleDes", "192" },
		};
		// The loop order fixes the enumeration order: every Sha1 suite before any Sha256 one, and
		// KwRsaOaep before KwRsa15 within each.
		for (String digest : new String[] { "Sha1", "Sha256" }) {
			for (String keyWrap : new String[] { "KwRsaOaep", "KwRsa15" }) {
				for (String[] c : ciphers) {
					// Suffixes are added as needed, e.g. Basic128 with Sha256 and KwRsa15 gives
					// Basic128Sha256Rsa15; 16 suites in all.
					String name = c[0] + (digest.equals("Sha256") ? "Sha256" : "") + (keyWrap.equals("KwRsa15") ? "Rsa15" : "");
					suites.put(name, new AlgorithmSuite(name, digest, c[1], c[2], keyWrap, Integer.parseInt(c[3])));
				}
			}
		}
	}

	private final String name;
	private final String digest;
	private final String encryption;
	private final String symmetricKeyWrap;
	private final String asymmetricKeyWrap;
	private final int minSymmetricKeyLength;

	private AlgorithmSuite(String name, String digest, String encryption, String symmetricKeyWrap, String asymmetricKeyWrap, int minSymmetricKeyLength) {
		this.name = name;
		this.digest = digest;
		this.encryption = encryption;
		this.symmetricKeyWrap = symmetricKeyWrap;
		this.asymmetricKeyWrap = asymmetricKeyWrap;
		this.minSymmetricKeyLength = minSymmetricKeyLength;
	}

	/**
	 * The suite names (Basic256, Basic192, ..., TripleDesSha256Rsa15) in the order of the table.
	 */
	public static Enumeration<String> getAllAlgorithmSuiteAbbreviation() {
		return Collections.enumeration(suites.keySet());
	}

	/**
	 * The suite of that name, or null for a name outside the table.
	 */
	public static AlgorithmSuite getAlgorithSuite(String name) {
		return name == null ? null : suites.get(name);
	}

	/**
	 * With abbreviated false, a short name missing from uris gives null.
	 */
	private static String get(String shortName, boolean abbreviated) {
		return abbreviated ? shortName : uris.get(shortName);
	}

	public String getDigest(boolean abbreviated) {
		return get(digest, abbreviated);
	}

	public String getEncryption(boolean abbreviated) {
		return get(encryption, abbreviated);
	}

	public String getSymmetricKeyWrap(boolean abbreviated) {
		return get(symmetricKeyWrap, abbreviated);
	}

	public String getAsymmetricKeyWrap(boolean abbreviated) {
		return get(asymmetricKeyWrap, abbreviated);
	}

	/**
	 * The signature algorithms and the key length limits are the same for every suite.
	 */
	public String getSymmetricKeySignature(boolean abbreviated) {
		return get("HmacSha1", abbreviated);
	}

	public String getAsymmetricKeySignature(boolean abbreviated) {
		return get("RsaSha1", abbreviated);
	}

	public int getMinimumSymmetricKeyLength() {
		return minSymmetricKeyLength;
	}

	public int getMaxSymmetricKeyLength() {
		return 256;
	}

	public int getMinAsymmetricKeyLength() {
		return 1024;
	}

	public String toString() {
		return name;
	}
}
