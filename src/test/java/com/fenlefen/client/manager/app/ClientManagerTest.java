/*
 * Tests the manager's strict hostname check against two certificates loaded from test resources.
 * For a certificate with DNS alternative names, only those names count. Matching ignores case, and
 * a wildcard covers exactly one leading label, so it matches neither two labels nor the bare
 * domain. For a certificate without them, the host must equal the common name, and a null host
 * never matches.
 */
package com.fenlefen.client.manager.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.Test;

public class ClientManagerTest {

	private static X509Certificate cert(String name) throws Exception {
		// The resource name is resolved against this class's package. The finally block closes the
		// stream even when parsing fails.
		InputStream in = ClientManagerTest.class.getResourceAsStream(name);
		try {
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		} finally {
			in.close();
		}
	}

	@Test
	public void hostnameMustMatchAnAlternativeNameWhenThereAreAny() throws Exception {
		ClientManager m = new ClientManager();
		X509Certificate san = cert("san.pem"); // CN=cn-only.example, DNS host.example and *.wild.example
		assertTrue(m.performStictHostnameCheck("HOST.example", san));
		assertTrue(m.performStictHostnameCheck("a.wild.example", san));
		assertFalse(m.performStictHostnameCheck("a.b.wild.example", san));
		assertFalse(m.performStictHostnameCheck("wild.example", san));
		// The common name is not accepted while alternative names are present.
		assertFalse(m.performStictHostnameCheck("cn-only.example", san));
	}

	@Test
	public void hostnameMatchesTheCommonNameWithoutAlternativeNames() throws Exception {
		ClientManager m = new ClientManager();
		X509Certificate cn = cert("cn.pem"); // OU=Test, CN=cn.example
		assertTrue(m.performStictHostnameCheck("cn.example", cn));
		assertFalse(m.performStictHostnameCheck("other.example", cn));
		assertFalse(m.performStictHostnameCheck(null, cn));
	}
}
