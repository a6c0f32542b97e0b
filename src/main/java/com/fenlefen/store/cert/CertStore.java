package com.fenlefen.store.cert;

import com.fenlefen.common.crypto.PasswordCipher;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreDelegate;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.precipitate.ESSolutionPack;
import com.fenlefen.security.CertFactories;
import com.fenlefen.trace.Trace;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

/**
 * The certificates of a store's certificate configuration, loaded into a key store for use by
 * SSL connections. The loaded store is the current one until it is unloaded.
 */
public class CertStore {
	private static CertStore instance;

	private KeyStore trustStore;

	public CertStore() {
	}

	/**
	 * @return the loaded certificate store, or null when none is loaded
	 */
	public static synchronized CertStore getInstance() {
		return instance;
	}

	/**
	 * Loads every Certificate entity below certCfg as a trusted certificate and makes this store the
	 * current one. A certificate that cannot be read is traced and left out.
	 */
	public void configure(ESSolutionPack pack, Entity certCfg) throws EntityStoreException {
		EntityStore es = pack.getStore();
		try {
			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			ks.load(null, null);
			for (ESPK pk : EntityStoreDelegate.getDescendantPKs(es, certCfg.getPK(), "Certificate")) {
				Entity cert = es.getEntity(pk);
				byte[] content = cert.getBinaryValue("content");
				if (content == null)
					continue;
				try {
					X509Certificate x509 = (X509Certificate) CertFactories.defaultFactory.generateCertificate(new ByteArrayInputStream(content));
					ks.setCertificateEntry(pk.toString(), x509);
				} catch (GeneralSecurityException e) {
					Trace.error("Certificate " + cert.getStringValue("dname") + " is not readable", e);
				}
			}
			trustStore = ks;
		} catch (Exception e) {
			throw new EntityStoreException("Unable to load the certificate store", e);
		}
		synchronized (CertStore.class) {
			instance = this;
		}
	}

	/**
	 * @return the loaded trusted certificates, or null when none are loaded
	 */
	public KeyStore getTrustStore() {
		return trustStore;
	}

	/**
	 * Drops the certificates; this store stops being the current one.
	 */
	public void unload() {
		trustStore = null;
		synchronized (CertStore.class) {
			if (instance == this)
				instance = null;
		}
	}
}
