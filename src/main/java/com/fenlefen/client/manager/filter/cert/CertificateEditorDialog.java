package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.crypto.PrivateKeyDetails;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.security.CertFactories;
import com.fenlefen.security.cert.PersonalInfo;
import com.fenlefen.trace.Trace;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edits a certificate of the certificate store: its alias, the certificate itself (imported from
 * a PEM or DER file) and its private key (imported from a PKCS#8 file, PEM or DER). Saving is
 * left to subclasses, which read the result through the getters once onFinish has accepted it.
 */
public class CertificateEditorDialog extends FenlefenDialog {

	private static final String[] KEY_ALGORITHMS = { "RSA", "EC", "DSA", "DH" };

	protected PrivateKeyDetails privateKeyDetails = new PrivateKeyDetails();
	protected String certAlias;

	private X509Certificate cert;
	private PrivateKey privateKey;
	private Text aliasText;
	private Text subjectText;
	private Label keyLabel;
	private Button viewButton;

	public CertificateEditorDialog(Shell parentShell, Manager manager, PersonalInfo info, Entity entity) {
		super(parentShell, "CERT_EDITOR_TITLE", manager);
		if (info != null) {
			cert = info.certificate;
			privateKey = info.privateKey;
		}
	}

	public String getHelpID() {
		return "certificate_editor_help";
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		Composite panel = new Composite(composite, SWT.NONE);
		panel.setLayout(new GridLayout(3, false));
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = convertHorizontalDLUsToPixels(300);
		panel.setLayoutData(gd);

		new Label(panel, SWT.NONE).setText(getString("CERT_EDITOR_ALIAS_LABEL"));
		aliasText = new Text(panel, SWT.SINGLE | SWT.BORDER);
		aliasText.setLayoutData(span(2));

		new Label(panel, SWT.NONE).setText(getString("CERT_EDITOR_SUBJECT_LABEL"));
		subjectText = new Text(panel, SWT.SINGLE | SWT.BORDER | SWT.READ_ONLY);
		subjectText.setLayoutData(span(1));
		viewButton = new Button(panel, SWT.PUSH);
		viewButton.setText(getString("CERT_EDITOR_VIEW_BUTTON"));
		viewButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				new CertDetailsDialog(getShell(), new X509Certificate[] { cert }).open();
			}
		});

		new Label(panel, SWT.NONE).setText(getString("CERT_EDITOR_PRIVATE_KEY_LABEL"));
		keyLabel = new Label(panel, SWT.NONE);
		keyLabel.setLayoutData(span(2));

		Composite buttons = new Composite(panel, SWT.NONE);
		buttons.setLayout(new GridLayout(2, true));
		buttons.setLayoutData(span(3));
		Button importCert = new Button(buttons, SWT.PUSH);
		importCert.setText(getString("CERT_EDITOR_IMPORT_CERT_BUTTON"));
		importCert.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				importCertificate();
			}
		});
		Button importKey = new Button(buttons, SWT.PUSH);
		importKey.setText(getString("CERT_EDITOR_IMPORT_KEY_BUTTON"));
		importKey.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				importPrivateKey();
			}
		});

		if (certAlias != null) {
			aliasText.setText(certAlias);
		} else if (cert != null) {
			aliasText.setText(cert.getSubjectX500Principal().getName());
		}
		refresh();
		return composite;
	}

	private static GridData span(int columns) {
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = columns;
		return gd;
	}

	private void refresh() {
		subjectText.setText(cert == null ? "" : cert.getSubjectX500Principal().getName());
		viewButton.setEnabled(cert != null);
		keyLabel.setText(privateKey != null ? privateKey.getAlgorithm() : getString("CERT_EDITOR_NO_KEY"));
	}

	private byte[] readFile(String[] extensions) throws Exception {
		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
		dialog.setFilterExtensions(extensions);
		String name = dialog.open();
		return name == null ? null : Files.readAllBytes(new File(name).toPath());
	}

	/**
	 * A certificate that was named after the previous one is renamed after the new one.
	 */
	private void importCertificate() {
		try {
			byte[] data = readFile(new String[] { "*.cer;*.crt;*.pem;*.der", "*.*" });
			if (data == null) {
				return;
			}
			X509Certificate loaded = (X509Certificate) CertFactories.defaultFactory.generateCertificate(new ByteArrayInputStream(data));
			boolean defaultAlias = aliasText.getText().length() == 0
					|| (cert != null && aliasText.getText().equals(cert.getSubjectX500Principal().getName()));
			cert = loaded;
			if (defaultAlias) {
				aliasText.setText(cert.getSubjectX500Principal().getName());
			}
			refresh();
		} catch (Exception e) {
			Trace.error("Cannot import the certificate", e);
			MsgBox.showError(getShell(), getString("CERT_EDITOR_IMPORT_CERT_ERROR"), getString("CERT_EDITOR_ERROR_TITLE"), e);
		}
	}

	private void importPrivateKey() {
		try {
			byte[] data = readFile(new String[] { "*.key;*.pem;*.der;*.p8", "*.*" });
			if (data == null) {
				return;
			}
			privateKey = decodePrivateKey(pemToDer(data));
			privateKeyDetails.setPrivateKey(privateKey);
			refresh();
		} catch (Exception e) {
			Trace.error("Cannot import the private key", e);
			MsgBox.showError(getShell(), getString("CERT_EDITOR_IMPORT_KEY_ERROR"), getString("CERT_EDITOR_ERROR_TITLE"), e);
		}
	}

	/**
	 * PEM text ("-----BEGIN PRIVATE KEY-----") is turned into its DER bytes; anything else is
	 * taken as DER already.
	 */
	static byte[] pemToDer(byte[] data) {
		String text = new String(data, StandardCharsets.ISO_8859_1);
		int begin = text.indexOf("-----BEGIN");
		if (begin < 0) {
			return data;
		}
		int start = text.indexOf('\n', begin);
		int end = text.indexOf("-----END", start);
		return Base64.getMimeDecoder().decode(text.substring(start + 1, end));
	}

	/**
	 * Decodes a PKCS#8 encoded private key, trying the key algorithms in turn.
	 */
	public static PrivateKey decodePrivateKey(byte[] pkcs8) throws GeneralSecurityException {
		PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(pkcs8);
		GeneralSecurityException failure = null;
		for (String algorithm : KEY_ALGORITHMS) {
			try {
				return KeyFactory.getInstance(algorithm).generatePrivate(spec);
			} catch (GeneralSecurityException e) {
				failure = e;
			}
		}
		throw failure;
	}

	/**
	 * Takes the alias from the dialog. Returns false to keep the dialog open.
	 */
	public boolean onFinish(Entity entity) {
		String alias = aliasText.getText().trim();
		certAlias = alias.length() == 0 ? null : alias;
		return true;
	}

	public X509Certificate getCert() {
		return cert;
	}

	public String getCertName() {
		return certAlias;
	}

	public PrivateKeyDetails getPrivateKeyDetails() {
		return privateKeyDetails;
	}

	/**
	 * The store entity of the certificate that issued this one, or the null key when the issuer
	 * is not in the store or the certificate is self-signed.
	 */
	public ESPK getIssuerPK() {
		if (cert == null || cert.getIssuerX500Principal().equals(cert.getSubjectX500Principal())) {
			return EntityStore.ES_NULL_PK;
		}
		ManagerEntityStore store = getManager().getSelectedEntityStore();
		PersonalInfo issuer = store.getCerts().getPersonalInfo(cert.getIssuerDN());
		return (issuer == null || issuer.entity == null) ? EntityStore.ES_NULL_PK : issuer.entity;
	}
}
