package com.fenlefen.security.openssl;

import java.security.Principal;
import java.security.cert.X509Certificate;

/**
 * An X.509 certificate.
 */
public class Certificate {
	private final X509Certificate cert;

	public Certificate(X509Certificate cert) {
		this.cert = cert;
	}

	public Principal getSubjectDN() {
		return cert.getSubjectDN();
	}
}
