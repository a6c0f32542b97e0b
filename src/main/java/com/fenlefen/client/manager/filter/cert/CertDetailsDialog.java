/*
 * Opens a dialog that shows the given certificate array in a details panel sized in dialog units.
 * The three-argument constructor also sets the flag that makes createDialogArea repeat the title
 * as a label above the panel. getHostnameVerifier supplies the host name handed to the panel; here
 * it is null.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.FenlefenDialog;
import com.fenlefen.client.manager.ui.WidgetUtils;

import java.security.cert.X509Certificate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class CertDetailsDialog
  extends FenlefenDialog {

  private static final String CERTIFICATE_DETAILS = "CERTIFICATE_DETAILS";
  protected X509Certificate[] certs = null;
  /**
   * True only when built with the title constructor.
   */
  boolean label = false;

  public CertDetailsDialog(Shell parentShell, X509Certificate[] certs) {
    super(parentShell, CERTIFICATE_DETAILS, null);
    this.certs = certs;
  }

  /**
   * Creates the dialog and shows the title as a label in the dialog area.
   */
  public CertDetailsDialog(Shell parentShell, X509Certificate[] certs, String title) {
    super(parentShell, title, null);
    this.label = true;
    this.certs = certs;
  }

  @Override
  public String getHelpID() {
    return "certificate_import.help";
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets
   * .Composite)
   */
  @Override
  protected Control createDialogArea(Composite parent) {
    Composite composite = (Composite) super.createDialogArea(parent);

    // This reads the field; the Label declared inside is a separate local that shadows it.
    if (label) { 		
      Label label = new Label(composite,SWT.NONE);
      label.setText(getTitle());
    }

    // prepare the dialog panel.
    Composite certificateInfoContainer = WidgetUtils.createColumnContainer(composite, 1, 1);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
    // Hints in dialog units are converted against the dialog font, giving a default size of 450 by
    // 315 DLUs.
    gd.widthHint = convertHorizontalDLUsToPixels(450);
    gd.heightHint = convertVerticalDLUsToPixels(315);
    certificateInfoContainer.setLayoutData(gd);
    CertificateDetailsPanel certificateInfoComposite = new CertificateDetailsPanel(certificateInfoContainer, SWT.NONE);

    certificateInfoComposite.setHostNameToVerify(getHostnameVerifier());
    certificateInfoComposite.setInput(certs);
    applyDialogFont(composite);

    return composite;
  }

  /**
   * Subclasses may override this; the base dialog passes null to the panel.
   */
  protected String getHostnameVerifier() {
    return null;
  }
}
