/*
 * Chooses the icon shown in the first column of a certificate table by decoding each entry's
 * stored certificate and key. getColumnImage asks getInfo for the parsed certificate, then picks
 * an icon in a fixed order: expired, not yet valid, has a private key, or plain certificate.
 */
package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.filter.cert.CertificateEditorDialog;
import com.fenlefen.client.manager.table.EntityChildrenTable;
import com.fenlefen.client.manager.table.EntityTableEntry;
import com.fenlefen.client.manager.table.EntityTableLabelProvider;
import com.fenlefen.common.crypto.PasswordCipher;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.security.CertFactories;
import com.fenlefen.security.cert.PersonalInfo;
import com.fenlefen.trace.Trace;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import org.eclipse.swt.graphics.Image;

public class CertTableProvider extends EntityTableLabelProvider {

	public CertTableProvider(EntityChildrenTable tableViewer) {
		super(tableViewer);
	}

	/**
	 * Other columns get no image. Validity wins over key presence, so an expired certificate that
	 * also has a key shows cert_expired, not cert_key. Any other failure while decoding is logged,
	 * and the method falls through to the key check so a broken entry still gets an icon.
	 */
	public Image getColumnImage(Object element, int column_index) {
		if (column_index != 0)
			return null;

		EntityTableEntry entry = (EntityTableEntry) element;

		try {
			PersonalInfo info = getInfo(entry.getEntity());
			if (info != null) {
				try {
					info.certificate.checkValidity();
				} catch (CertificateExpiredException e) {
					return Images.getImageRegistry().get("cert_expired");
				} catch (CertificateNotYetValidException e) {
					return Images.getImageRegistry().get("cert_not_valid");
				}
			}
		} catch (Exception exp) {
			Trace.error(exp);
		}

		// This check reads the key as text on the table entry, not the decoded key, so an entry
		// shows cert_key whenever its key value is non-empty.
		String privateKey = entry.getValue("key");
		if (privateKey != null && privateKey.length() > 0)
			return Images.getImageRegistry().get("cert_key");

		return Images.getImageRegistry().get("cert_tab");
	}

	/**
	 * Parses the bytes in the content field as an X.509 certificate using the default factory. If
	 * the key field is non-null, it is decrypted with the selected entity store's password cipher
	 * and then decoded. The result also records the entity's primary key.
	 */
	PersonalInfo getInfo(Entity entity) throws EntityStoreException,
			InvalidKeyException, CertificateException, IOException,
			NoSuchProviderException, GeneralSecurityException {
		PersonalInfo info = new PersonalInfo();
		byte[] der = entity.getBinaryValue("content");
		CertificateFactory fact = CertFactories.defaultFactory;
		info.certificate = (X509Certificate) fact
				.generateCertificate(new ByteArrayInputStream(der));

		byte[] encryptedKey = entity.getBinaryValue("key");

		if (encryptedKey != null) {
			PasswordCipher cipher = Manager.getInstance().getSelectedEntityStore().getPasswordCipher();
			byte[] plainKey = cipher.decrypt(encryptedKey);
			info.privateKey = CertificateEditorDialog.decodePrivateKey(plainKey);
		}

		info.entity = entity.getPK();
		return info;
	}
}
