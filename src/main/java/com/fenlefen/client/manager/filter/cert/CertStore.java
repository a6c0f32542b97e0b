/*
 * Contract for getting certificate details by selection or by distinguished name.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.security.cert.PersonalInfo;

import java.security.Principal;

public interface CertStore {
	public PersonalInfo selectInfo();
	public PersonalInfo findInfo(Principal dn);
}
