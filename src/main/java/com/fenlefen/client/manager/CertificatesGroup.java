/*
 * Keeps a cache of parsed certificates, keyed by entity primary key, next to the group's entities.
 * The cache is built at construction and kept current through the child-added, child-updated and
 * child-deleted callbacks. Each entry is decoded from the entity's content, its encrypted private
 * key and its issuer reference; an entity that fails to load is cached as null. Chain building
 * first follows the stored issuer reference, then walks issuer names through the cache.
 */
package com.fenlefen.client.manager;

import com.fenlefen.common.crypto.PasswordCipher;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.security.CertFactories;
import com.fenlefen.security.cert.PersonalInfo;
import com.fenlefen.security.openssl.Certificate;
import com.fenlefen.security.openssl.KeyType;
import com.fenlefen.security.openssl.PrivateKey;
import com.fenlefen.trace.Trace;

import java.io.ByteArrayInputStream;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

public final class CertificatesGroup extends EntityGroup {
	/**
	 * Values may be null for entities whose certificate or key could not be decoded.
	 */
	HashMap<ESPK, PersonalInfo> certs = new HashMap<ESPK, PersonalInfo>();
	public CertificatesGroup(EntityStore store, String parentGroup, String childType, String [] sortByFields) 
			throws EntityStoreException { 
		super(store, parentGroup, childType, sortByFields);
		// Runs after the superclass constructor, reading the entities it holds.
		createPersonalInfos();
	}

	public HashMap<ESPK, PersonalInfo> getCertsMap() {
		return certs;
	}

	public void clear() {
		super.clear();
		certs.clear();
	}

	private void createPersonalInfos() {
		for (Entity certEntity : getEntities()) {
			addCertificate(certEntity);
		}
	}

	/**
	 * Any failure while decoding is logged with the entity's dname and yields null instead of a
	 * partial entry.
	 */
	private PersonalInfo createPersonalInfo(Entity certEntity) {
		try {
			PersonalInfo info = new PersonalInfo();
			if (certEntity.containsKey("content")) {
				byte[]certData = certEntity.getBinaryValue("content");
				info.certificate = (X509Certificate)CertFactories.defaultFactory.generateCertificate(new ByteArrayInputStream(certData)); 
			}
			if (certEntity.containsKey("key")) {
				byte[]keyData = certEntity.getBinaryValue("key");
				PasswordCipher cipher = Manager.getInstance().getSelectedEntityStore().getPasswordCipher();
				// The key is decrypted with the selected store's password cipher; if decryption
				// gives null, privateKey is left unset.
				keyData = cipher.decrypt(keyData);
				if (keyData != null) {
					info.privateKey = PrivateKey.create(new ByteArrayInputStream(keyData)
							, null
							, KeyType.PKCS8
							);
				}
			}
			if (certEntity.containsKey("issuer")) {
				// Without an issuer field, issuerPk keeps whatever default PersonalInfo gives it.
				info.issuerPk = certEntity.getReferenceValue("issuer");
			}
			return info;
		}
		catch (Exception exp) {
			Trace.error("Error loading certificate: "
					+ certEntity.getStringValue("dname")
					+ "\n"
					+ exp);
		}
		return null;
	}
	private void addCertificate(Entity entity) {
		PersonalInfo info = createPersonalInfo(entity);
		// A null result is stored too, so the key stays present even though nothing usable was
		// loaded.
		certs.put(entity.getPK(), info);
	}

	private void removeCertificate(ESPK pk) {
		certs.remove(pk);
	}

	public Collection<PersonalInfo> getAllCertificates() {
		return certs.values();
	}

	public boolean containsCert(X509Certificate cert) {
		if (cert == null) {
			return false;
		}

		Collection<PersonalInfo> value = certs.values();
		for (PersonalInfo info : value) {
			// Null entries, left by failed loads, are skipped.
			if (info != null && cert.equals(info.certificate)) {
				return true;
			}
		}
		return false;
	}

	public PersonalInfo getPersonalInfo(Certificate certificate) {
		return getPersonalInfo(certificate.getSubjectDN());
	}

	/**
	 * This is a linear scan that returns the first cached entry whose subject equals the given
	 * name, or null if none does.
	 */
	public PersonalInfo getPersonalInfo(Principal subject) {
		Collection<PersonalInfo> certs = getAllCertificates();
		for (PersonalInfo info : certs) {
			// Entries that failed to load or have no certificate are skipped.
			if (info == null || info.certificate == null) {
				continue;
			}
			X509Certificate cert = info.certificate;
			Principal subjectDN = cert.getSubjectDN();
			Trace.debug("Comparing "
					+ subject
					+ " with "
					+ subjectDN
					);
			if (subject.equals(subjectDN)) {
				return info;
			}
		}
		return null;
	}

	public X509Certificate[] getX509CertificateChainAsArray(PersonalInfo info) {
		// The user's own certificate is included as the first element.
		Vector<X509Certificate> chain = getX509CertificateChain(info, true);
		return chain.toArray(new X509Certificate[chain.size()]);
	}

	public Vector<X509Certificate> getX509CertificateChain(PersonalInfo pi, boolean includeUsersCert) {
		// pi must be non-null. Its certificate is the starting tail of the chain, even when it is
		// not added to the chain.
		X509Certificate certificate = pi.certificate;
		Vector<X509Certificate> certificateChain = new Vector<X509Certificate>();
		if (includeUsersCert) {
			certificateChain.add(certificate);
		}

		if (!EntityStore.ES_NULL_PK.equals(pi.issuerPk)) {
			try {
			Entity issuer = store.getEntity(pi.issuerPk);
			// The issuer is decoded fresh from the store rather than taken from the cache. When
			// that succeeds, it becomes the tail that the name walk continues from.
			PersonalInfo info = createPersonalInfo(issuer);
			if (info != null && info.certificate != null) {
				certificate = info.certificate;
				certificateChain.add(certificate);
			}
			} catch (EntityStoreException ese) {
				Trace.error(ese);
			}
		}

		// These names belong to the current tail: the referenced issuer if one was found,
		// otherwise the user's certificate.
		Principal issuerDName = certificate.getIssuerDN();
		Principal subjectDName = certificate.getSubjectDN();

		// A self-signed tail ends the chain with no name lookups.
		if (issuerDName != null && issuerDName.equals(subjectDName)) {
			return certificateChain;
		}
		// Walks issuers by DN through the cached certificates; stops when no issuer is found or a
		// certificate is self-issued, or an issuer already in the chain is reached.
		while (true) {
			PersonalInfo info = getPersonalInfo(issuerDName);
			X509Certificate issuersCert = null;
			if (info != null) {
				issuersCert = info.certificate;
			}
			// The containment test stops loops. For example, if A is issued by B and B by A, the
			// chain becomes [A, B]; the next lookup finds A already present, and the walk stops.
			if (issuersCert == null || certificateChain.contains(issuersCert)) {
				break;
			}
			certificateChain.add(issuersCert);
			Principal nextIssuerDName = issuersCert.getIssuerDN();
			// The found certificate's subject equals issuerDName, so an equal issuer name means it
			// is self-issued, which makes it the root.
			if (nextIssuerDName.equals(issuerDName)) {
				break;
			}
			issuerDName = nextIssuerDName;
		}

		return certificateChain;
	}

	public void childAdded(Entity entity) {
		addCertificate(entity);
		super.childAdded(entity);
	}

	public void childUpdated(Entity entity) {
		// An update rebuilds the entry from the changed entity instead of patching the old one.
		removeCertificate(entity.getPK());
		addCertificate(entity);
		super.childUpdated(entity);
	}
	
	public void childDeleted(ESPK parentPK, ESPK childPK) {
		removeCertificate(childPK);
		super.childDeleted(parentPK, childPK);
	}
}
