/*
 * Lets the user choose a certificate entity either from a certificate tree or by typing an
 * environment-variable expansion, and reports the choice as an entity key. customDialogArea builds
 * two radio sections, opens in the mode that matches the key passed in, and registers a tree
 * listener that keeps info current. When OK is pressed, processOK turns whichever section is
 * active into newCertPK, which callers read afterwards through getNewCertPK.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.EntitySource;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.security.cert.PersonalInfo;
import com.fenlefen.store.util.env.EnvExpandEntity;

import java.security.cert.X509Certificate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CertSelectorDialog extends FenlefenDialog {
    /**
     * Placeholder put into the variable field when the dialog opens in certificate mode.
     */
    private static final String CERT_LOC_SHK = "${env.}";
    /**
     * Info of the certificate preselected at build time; cleared when the tree reports a deletion.
     */
    protected PersonalInfo initial;
	protected PersonalInfo info;
	CertificateTreeSelector treeCertSelector;
	/**
	 * Key supplied by the caller; at build time it decides which radio section starts active.
	 */
	ESPK cert;
	ESPK newCertPK;
	/**
	 * Read only when the dialog area is built, so setting it afterwards does not change an open
	 * panel.
	 */
	protected boolean keysOnly;
	protected X509Certificate  certificate = null;
	private Button envVar;
	private Text evText;
	public CertSelectorDialog(Shell shell, String dialogTitleResource,
			Manager man, ESPK cert) {
		this(shell, dialogTitleResource, man, cert, false,null);
	}

	public CertSelectorDialog(Shell shell, String dialogTitleResource,
			Manager man, ESPK cert, boolean keysOnly) {
		this(shell, dialogTitleResource, man, cert, keysOnly,null);
	}

	public CertSelectorDialog(Shell shell, String dialogTitleResource,
			Manager man, ESPK cert, X509Certificate certificate) {
		// The certificate argument is passed on to the cert panel; keysOnly defaults to false.
		this(shell, dialogTitleResource, man, cert,false,certificate);
	}

	public CertSelectorDialog(Shell shell, String dialogTitleResource, Manager man, ESPK cert, boolean keysOnly,X509Certificate certificate) {
		super(shell, dialogTitleResource, man);
		this.cert = cert;
		this.keysOnly = keysOnly;
		this.certificate = certificate;
	}
	
	public PersonalInfo getInitial() {
		return initial;
	}

	public void setInitial(PersonalInfo initial) {
		this.initial = initial;
	}

	public PersonalInfo getInfo() {
		return info;
	}

	public void setInfo(PersonalInfo info) {
		this.info = info;
	}

	public ESPK getCert() {
		return cert;
	}

	public void setCert(ESPK cert) {
		this.cert = cert;
	}

	public ESPK getNewCertPK() {
		return newCertPK;
	}

	public void setNewCertPK(ESPK newCertPK) {
		this.newCertPK = newCertPK;
	}

	@Override
	public String getHelpID() {
		return "select.cert.help";
	}

	public boolean isKeysOnly() {
		return keysOnly;
	}

	public void setKeysOnly(boolean keysOnly) {
		this.keysOnly = keysOnly;
	}

	/**
	 * SWT groups radio buttons that share a parent, so chooseCert and envVar exclude each other;
	 * each listener enables or disables its own group to match its radio, leaving only the active
	 * section editable.
	 */
	protected Control customDialogArea(Composite top) {
        GridLayout gl = new GridLayout();
		top.setLayout(gl);
		
		// choose cert
		Button chooseCert = new Button(top, SWT.RADIO);
		chooseCert.setText(___2("CHOOSE_CERT"));
		// group holding the cert chooser
		Group chooserGrp = new Group(top, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		chooserGrp.setLayout(layout);
		chooserGrp.setLayoutData(SWTUtil.getFillSpanGrid(1));
		
		chooseCert.addSelectionListener(new SelectionAdapter() {
        	@Override
			public void widgetSelected(SelectionEvent event) {
        		SWTUtil.enableChildren(new Control[] {chooserGrp}, chooseCert.getSelection());
        	}
        });
		
        //----------------------------------------
		//put the cert panel in the chooser Group
		CertPanel certPanel = new CertPanel(chooserGrp, manager, SWT.CHECK, keysOnly,certificate);
		certPanel.getPanel().setLayoutData(SWTUtil.getFillSpanGrid(1));

		// use var ${env.XXX}
		
		envVar = new Button(top, SWT.RADIO);
		envVar.setText(___2("ENV_VAR"));
		// group holding the environment variable field
		final Group evgrp = new Group(top, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		evgrp.setLayout(layout);
		evgrp.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		envVar.addSelectionListener(new SelectionAdapter() {
        	@Override
			public void widgetSelected(SelectionEvent event) {
        		SWTUtil.enableChildren(new Control[] {evgrp}, envVar.getSelection(), false);
        	}
        });
		
		Label l = new Label(evgrp, SWT.NONE);
		l.setText(___2("LABEL_ENV_VAR"));
		evText = new Text(evgrp, SWT.BORDER);
		evText.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		//-----------------------------------------------
		treeCertSelector = certPanel.getTreeCertSelector();
		treeCertSelector.addSelectionListener(new com.fenlefen.client.manager.filter.cert.CertificateTreeSelector.CertSelectionListener() {

			public void certificateOpened(Entity e, PersonalInfo i) {
			}

			public void certificateSelected(Entity e, PersonalInfo info) {
				CertSelectorDialog.this.info = info;
			}

			// Clearing cert and info means processOK in certificate mode yields ES_NULL_PK until
			// another certificate is selected.
			public void certificateDeleted() {
				CertSelectorDialog.this.info = null;
				CertSelectorDialog.this.initial = null;
				CertSelectorDialog.this.cert = null;
			}
		});
		
		// A non-null expansion string marks the incoming key as a variable reference, so the
		// dialog opens in variable mode with the string shown; otherwise it opens in certificate
		// mode and preselects the given key, if any.
		String val = EnvExpandEntity.getExpansionString(cert);
		if (val != null) {
			evText.setText(val);
	        envVar.setSelection(true);
	        SWTUtil.enableChildren(new Control[] {chooserGrp}, false);
		} else {
	        chooseCert.setSelection(true);
	        SWTUtil.enableChildren(new Control[] {evgrp}, false, false);
	        if (cert != null) {
	        	// Both fields hold null when selectCert cannot resolve the key.
	        	initial = info = treeCertSelector.selectCert(cert);
	        }
	        evText.setText(CERT_LOC_SHK);
		}

		return top;
    }

	@Override
	protected Control createDialogArea(Composite parent) {
        return customDialogArea((Composite)super.createDialogArea(parent));
	}


	/**
	 * Source of certificates for this dialog; the private-key subclass overrides it with a
	 * filtered group.
	 */
	protected EntitySource getCerts() throws EntityStoreException {
		return Manager.getInstance().getSelectedEntityStore().getCerts();
	}

	/**
	 * Never leaves newCertPK null: variable mode builds a key from the typed text and falls back
	 * to ES_NULL_PK when none results; certificate mode takes the chosen entity's key, or
	 * ES_NULL_PK when nothing is chosen.
	 */
	protected void processOK() {
		if (envVar.getSelection()) {
			newCertPK = EnvExpandEntity.createExpansionVariablePPK(evText.getText());
			if (newCertPK == null) {
				newCertPK = EntityStore.ES_NULL_PK;
			}
		} else {
			newCertPK = (info == null) ? EntityStore.ES_NULL_PK : info.entity;
		}
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// Id 0 is the JFace OK button id, so newCertPK is set before the superclass handles the
		// press.
		if (buttonId == 0) {
			processOK();
		}
		super.buttonPressed(buttonId);
	}
}
