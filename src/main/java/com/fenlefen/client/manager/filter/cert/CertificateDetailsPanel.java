package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.common.ResourceBase;
import com.fenlefen.trace.Trace;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Shows a certificate chain: the subjects of the chain, first the certificate itself, and the
 * details of the one selected. When a host name is given, a line tells whether the first
 * certificate was issued for that host.
 */
public class CertificateDetailsPanel extends Composite {

  private ResourceBase resourceBase = new ResourceBase(getClass());
  private String hostName;
  private X509Certificate[] certs = new X509Certificate[0];
  private Label hostLabel;
  private org.eclipse.swt.widgets.List chainList;
  private CertDetailsPanel details;

  public CertificateDetailsPanel(Composite parent, int style) {
    super(parent, style);
    setLayout(new GridLayout(1, false));
    setLayoutData(new GridData(GridData.FILL_BOTH));

    hostLabel = new Label(this, SWT.WRAP);
    hostLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    new Label(this, SWT.NONE).setText(resourceBase.getResourceString("CERTIFICATE_CHAIN_LABEL"));
    chainList = new org.eclipse.swt.widgets.List(this, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.heightHint = chainList.getItemHeight() * 3;
    chainList.setLayoutData(gd);
    chainList.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        showSelected();
      }
    });

    details = new CertDetailsPanel(this);
  }

  public void setHostNameToVerify(String hostName) {
    this.hostName = hostName;
    updateHostLabel();
  }

  /**
   * @param certs the chain, the certificate itself first; null shows nothing
   */
  public void setInput(X509Certificate[] certs) {
    this.certs = (certs == null) ? new X509Certificate[0] : certs;
    chainList.removeAll();
    for (X509Certificate c : this.certs) {
      chainList.add(c.getSubjectX500Principal().getName());
    }
    details.clear();
    if (this.certs.length > 0) {
      chainList.select(0);
      showSelected();
    }
    updateHostLabel();
    layout(true, true);
  }

  private void showSelected() {
    int i = chainList.getSelectionIndex();
    if (i >= 0 && i < certs.length) {
      details.refresh(certs[i]);
    }
  }

  private void updateHostLabel() {
    boolean show = hostName != null && certs.length > 0;
    if (show) {
      String key = matchesHost(certs[0], hostName) ? "CERTIFICATE_HOSTNAME_MATCH" : "CERTIFICATE_HOSTNAME_MISMATCH";
      hostLabel.setText(resourceBase.getResourceString(key, hostName));
    }
    hostLabel.setVisible(show);
    ((GridData) hostLabel.getLayoutData()).exclude = !show;
  }

  /**
   * The host must equal one of the certificate's DNS subject alternative names or, when it has
   * none, its common name; a leading "*." matches one label.
   */
  static boolean matchesHost(X509Certificate cert, String host) {
    List<String> names = new ArrayList<String>();
    try {
      Collection<List<?>> alt = cert.getSubjectAlternativeNames();
      if (alt != null) {
        for (List<?> entry : alt) {
          if (((Integer) entry.get(0)).intValue() == 2) {
            names.add((String) entry.get(1));
          }
        }
      }
      if (names.isEmpty()) {
        for (Rdn rdn : new LdapName(cert.getSubjectX500Principal().getName()).getRdns()) {
          if (rdn.getType().equalsIgnoreCase("CN")) {
            names.add(rdn.getValue().toString());
          }
        }
      }
    } catch (InvalidNameException e) {
      Trace.error("Cannot read the subject of the certificate", e);
    } catch (Exception e) {
      Trace.error("Cannot read the alternative names of the certificate", e);
    }
    for (String name : names) {
      if (name.equalsIgnoreCase(host)) {
        return true;
      }
      if (name.startsWith("*.")) {
        int dot = host.indexOf('.');
        if (dot > 0 && host.substring(dot).equalsIgnoreCase(name.substring(1))) {
          return true;
        }
      }
    }
    return false;
  }
}
