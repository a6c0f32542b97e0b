package com.fenlefen.security.openssl;

import java.security.Principal;

/**
 * A distinguished name used as a principal; its name is the RFC 2253 form.
 */
public class OSSLPrincipal extends Name implements Principal {
	public OSSLPrincipal() {
	}

	public String getName() {
		return toString();
	}
}
