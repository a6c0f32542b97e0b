/*
 * Fetches a server's certificate chain over HTTPS and imports the certificates the user accepts
 * into the selected entity store. The constructor parses the address and builds a socket factory
 * and hostname verifier; makeConnection then installs both on an HttpsURLConnection and connects.
 * During the handshake, the custom trust manager shows the chain in ConfirmImportCertDialog. If
 * the user accepts, each certificate not already present is added under the store's Certificates
 * entity and recorded in addedCerts; if not, a CertificateException ends the handshake.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.ManagerEntityStore;
import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.ui.WidgetUtils;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.common.ResourceBase;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.trace.Trace;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ImportFromSSL {
	URL 				url	= null;
	Manager 			manager;
	/**
	 * Certificates actually added during this import; ones already in the store are not recorded.
	 */
	ArrayList<X509Certificate> addedCerts = new ArrayList<X509Certificate>();
	ResourceBase resourceBase = new ResourceBase(getClass());
	SSLSocketFactory socketFactory = null;
	HostnameVerifier nameVerifier = null;
	
	public ImportFromSSL(String addr, Manager manager) throws MalformedURLException, NoSuchAlgorithmException, KeyManagementException {
		this.url = new URL(addr);
		this.manager = manager;
		addTrustManager();
		addNameVerifier();
	}

    public void addTrustManager() throws NoSuchAlgorithmException, KeyManagementException {
        TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {

			public X509Certificate[] getAcceptedIssuers() {
				return null;
			}

			public void checkClientTrusted(X509Certificate[] certs, String authType) {
			}

			// Runs on the thread doing the handshake, so makeConnection must be called on the SWT
			// UI thread, since Display.getCurrent() returns null on any other thread.
			public void checkServerTrusted(X509Certificate[] certChain, String authType) throws CertificateException {
				if (!showCertChain(certChain)) {
					throw new CertificateException("certificate chain not accepted");
				}
				// Each certificate is handled on its own: an import error is shown in a message
				// box and stops neither the remaining certificates nor the handshake.
				for (X509Certificate cert : certChain) {
					importCertToCertstore(cert);
				}
			}			

			private boolean showCertChain(X509Certificate[] certChain) {
				Shell shell = Display.getCurrent().getActiveShell();
				
				ConfirmImportCertDialog dlg = new ConfirmImportCertDialog(shell, certChain);
				if (dlg.open() == Window.OK) {
					return true;
				}
				
				return false;
			}
			
			private void importCertToCertstore(X509Certificate cert)
			{
				try {
					ManagerEntityStore des = manager.getSelectedEntityStore();
					
					ESPK rootPK = des.getRootPK();
					EntityType etStoreType = des.getTypeForName("Certificates");
					Collection<ESPK> storePKList = des.listChildren(rootPK, etStoreType);
					
					// Exactly one Certificates child must sit under the root; zero or several
					// throws, and the catch below turns that into an error box.
					if (storePKList.size() != 1) {
						throw new EntityStoreException("no certificate store in entity store");
					}
					EntityType certType = des.getTypeForName("Certificate");
					ESPK parent = storePKList.iterator().next();
					
					// A certificate already in the store is reported to the user instead of being
					// added again.
					if (!des.getCerts().containsCert(cert)) {
						Entity certToAdd = new Entity(certType);
						
						certToAdd.setStringField("dname", getCertName(cert));
						certToAdd.setStringField("storeType", "LOCAL");
						// getEncoded gives the DER form of the certificate.
						certToAdd.setBinaryValue("content", cert.getEncoded());
						
						des.addEntity(parent,  certToAdd);
						
						addedCerts.add(cert);
					} else {
						String certName = getCertName(cert);
						Trace.debug("cert store already contains cert: " + certName);
						MsgBox.info(resourceBase.getResourceString("ALREADY_HAVE_CERT_MSG", new Object[]{certName}), resourceBase.getResourceString("ALREADY_HAVE_CERT_MSG_TITLE"));
					}
					
				} catch (Exception exp) {
					MsgBox.showError(exp);
					Trace.error(exp);
				}
			}
			
			public String getCertName (X509Certificate cert) {
				
				// Null for a null certificate or a null subject.
				if (cert == null) return null;
				
				if (cert.getSubjectDN() == null)
					return null;
				
				return cert.getSubjectDN().getName();
			}
		}};

        // Create the all-trusting socket factory used only for this import connection
        SSLContext sc = SSLContext.getInstance("SSL");
        // Null key managers mean no client certificate is offered during the handshake.
        sc.init(null, trustAllCerts, new java.security.SecureRandom());
        socketFactory = sc.getSocketFactory();
    }

    private void addNameVerifier() {        
    	// use a hostname verifier on the import connection so that the cert doesn't fail due to name mismatch
    	nameVerifier = new NameVerifier();
    }
    
	static class NameVerifier implements HostnameVerifier {

		/**
		 * Accepts every host name and only logs it, so the connection can go ahead once the chain
		 * is confirmed.
		 */
		public boolean verify(String hostname, SSLSession session) {
			Trace.debug("asked to verify host: " + hostname);
			return true;
		}

	}
	
    public void makeConnection() throws IOException {

        // connecting triggers the handshake, which shows the server's certificate chain
        HttpsURLConnection http = (HttpsURLConnection) url.openConnection();
        if (socketFactory != null) {
            http.setSSLSocketFactory(socketFactory);
        }
        if (nameVerifier != null) {
            http.setHostnameVerifier(nameVerifier);
        }
        // connect performs the handshake; no response is read, because the import has already
        // happened inside checkServerTrusted.
        http.setRequestProperty("User-Agent", "FenlefenSecure");
        http.connect();
    }

    /**
     * showCertChain treats only Window.OK from this dialog as acceptance; any other return code
     * rejects the chain.
     */
    public class ConfirmImportCertDialog extends FenlefenDialog {
    	X509Certificate[] certs = null;
		
    	public ConfirmImportCertDialog(Shell parentShell, X509Certificate[] certs) {
			super(parentShell, "CERT_IMPORT_QUESTION", null);
			this.certs = certs;
		}

		@Override
		public String getHelpID() {
			return null;
		}
		
		@Override
		protected Control createDialogArea(Composite parent) {
			Composite composite = (Composite)super.createDialogArea(parent);
			
			Composite certificateInfoContainer = WidgetUtils.createColumnContainer(composite, 1, 1);
		    GridData gd = new GridData(GridData.FILL_BOTH);
		    // 450 by 300 dialog units, converted to pixels for the current font.
		    gd.widthHint = convertHorizontalDLUsToPixels(450);
		    gd.heightHint = convertVerticalDLUsToPixels(300);
		    certificateInfoContainer.setLayoutData(gd);
		   
		    CertificateDetailsPanel certificateInfoComposite = new CertificateDetailsPanel(certificateInfoContainer, SWT.NONE);
			certificateInfoComposite.setInput(certs);

			applyDialogFont(composite);
	        return composite;
		}
    }
}
