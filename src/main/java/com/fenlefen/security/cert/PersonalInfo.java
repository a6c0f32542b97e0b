package com.fenlefen.security.cert;

import com.fenlefen.es.ESPK;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * A certificate with its chain, its private key when known, the store entity it was read from and
 * the store entity of its issuer.
 */
public class PersonalInfo {
	public X509Certificate certificate;
	public X509Certificate[] chain;
	public PrivateKey privateKey;
	public ESPK entity;
	public ESPK issuerPk;

	public PersonalInfo() {
	}
}
