/*
 * Builds a wizard page with a name panel and a digest algorithm combo whose choices come from a
 * class-wide table of SHA algorithm names. createControl lays out the name panel first, then the
 * algorithm row, and sets the outer container as the page control. The combo is registered as a
 * required attribute, while performFinish accepts unconditionally and the page starts out
 * complete.
 */
package com.fenlefen.client.manager.filter.irs;

import com.fenlefen.client.manager.attr.ComboAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class DigestCertificatePage extends FenlefenPage {

  /**
   * Shared by every instance and filled once by the static block; each algorithm name maps to the
   * same string.
   */
  private static Hashtable<String, Object> digestMethods = new Hashtable<String, Object>();

  public DigestCertificatePage() {
    super("digest_certificate_page");
    setTitle(___2("DIGEST_CERTIFICATE_TITLE"));
    setDescription(___2("DIGEST_CERTIFICATE_DESCRIPTION"));
    setPageComplete(true);
  }

  public boolean performFinish() {
    return true;
  }
  
  private void getHeaderPanel(Composite parent) {
    Composite container = new Composite(parent, SWT.NONE);
    // Two columns, so the label and combo sit side by side on one row.
    container.setLayout(new GridLayout(2,false));
    container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
    Label label = new Label(container, SWT.NONE);
    label.setText(___2("DIGEST_CERTIFICATE_DIGEST_ALGORITHM_LABEL"));
    ComboAttribute attr = new ComboAttribute("digestAlgorithm", container);
    attr.setLayoutData(SWTUtil.getFillSpanGrid(1));
    attr.setDisplayName(___2("DIGEST_CERTIFICATE_DIGEST_ALGORITHM_DISP_NAME"));
    attr.setItems(digestMethods);
    addRequiredAttribute(attr);	
  }
  
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));
		createNamePanel(container);
		getHeaderPanel(container);
    setControl(container);
	}
	
  static {
    // Runs once at class load, before any page can pass the table to a combo.
    digestMethods.put("SHA-1","SHA-1");
    digestMethods.put("SHA-224","SHA-224");
    digestMethods.put("SHA-256","SHA-256");
    digestMethods.put("SHA-384","SHA-384");
    digestMethods.put("SHA-512","SHA-512");
  }
  
  public String getHelpID() {
	  return "com.fenlefen.rcp.policystudio.filter.help.create_thumbprint_help";
  }

}
