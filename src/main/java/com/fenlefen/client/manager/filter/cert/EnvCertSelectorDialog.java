/*
 * Fills the selector dialog's area with a certificate tree and keeps the inherited selection
 * fields in step with it. A listener updates info on selection and clears info, initial and cert
 * when a certificate is deleted. If a certificate key was supplied, it is selected when the area
 * is built. On OK, the chosen entry's key, or the null key if none is chosen, becomes the new
 * certificate reference.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.security.cert.PersonalInfo;

import java.security.cert.X509Certificate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Variation of {@link CertSelectorDialog} that deals specifically with
 * selection of PrivateKey/certificate references installed in the environment.
 */
public class EnvCertSelectorDialog extends CertSelectorDialog
{

	public EnvCertSelectorDialog(Shell shell, String dialogTitleResource,
			Manager man, ESPK cert, boolean keysOnly, X509Certificate certificate)
	{
		super(shell, dialogTitleResource, man, cert, keysOnly, certificate);
	}

	protected Control customDialogArea(Composite top)
	{
		GridLayout gl = new GridLayout();
		top.setLayout(gl);
		Label chooseCert = new Label(top, SWT.NONE);
		chooseCert.setText(i18n("CHOOSE_CERT"));

		Group chooserGrp = new Group(top, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		chooserGrp.setLayout(layout);
		chooserGrp.setLayoutData(SWTUtil.getFillSpanGrid(1));

		CertPanel certPanel = new CertPanel(chooserGrp, manager, 32,
				keysOnly, certificate);
		GridData gd = SWTUtil.getFillSpanGrid(1);
		// Fixes the preferred tree height so the dialog does not size itself to the tree's full
		// content.
		gd.heightHint = 350;
		certPanel.getPanel().setLayoutData(gd);

		treeCertSelector = certPanel.getTreeCertSelector();
		treeCertSelector.addSelectionListener(new CertificateTreeSelector.CertSelectionListener() {
			public void certificateOpened(Entity e, PersonalInfo i)
			{
			}

			public void certificateSelected(Entity e, PersonalInfo info)
			{
				EnvCertSelectorDialog.this.info = info;
			}

			// After a deletion the previous key may no longer exist, so all three references are
			// cleared and processOK then yields the null key.
			public void certificateDeleted()
			{
				EnvCertSelectorDialog.this.info = null;
				EnvCertSelectorDialog.this.initial = null;
				EnvCertSelectorDialog.this.cert = null;
			}
		});
		SWTUtil.enableChildren(
				new Control[] {chooserGrp}, true);
		// initial and info both take the selector's result for the supplied key, so OK without any
		// change keeps the current choice.
		if (cert != null)
			initial = info = treeCertSelector.selectCert(cert);
		return top;
	}

	/**
	 * A missing selection becomes EntityStore.ES_NULL_PK rather than null.
	 */
	protected void processOK()
	{
		newCertPK = (info == null) ? EntityStore.ES_NULL_PK : info.entity;
	}
}
