/*
 * Certificate selector dialog whose certificate source is limited by
 * CertificateWithPrivateKeyEntityFilter to entities that carry a key or name a non-RAW engine.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.EntityGroup;
import com.fenlefen.client.manager.EntitySource;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.EntityStoreException;

import org.eclipse.swt.widgets.Shell;

/**
 * Select only certificates that have a private key.
 */
public class CertWithPrivateKeySelectorDialog extends CertSelectorDialog {

	public CertWithPrivateKeySelectorDialog(Shell shell, String dialogTitleResource,
			Manager man, ESPK cert, boolean keysOnly) {
		super(shell, dialogTitleResource, man, cert, keysOnly, null);
	}

	protected EntitySource getCerts() throws EntityStoreException {
        // Builds a fresh group on every call, loading the Certificates group with its Certificate
        // entities and their dname field after the filter is attached.
        EntityGroup certs = new EntityGroup(Manager.getInstance().getSelectedEntityStore());
        certs.addEntityFilter(new CertificateWithPrivateKeyEntityFilter());
        certs.setChildren(certs.loadGroup("Certificates", "Certificate", new String[] { "dname" }));
        return certs;
	}

}
