/*
 * Supplies a digest certificate filter's property pages, a digest algorithm page followed by the
 * page from createLogPage, plus its palette name.
 */
package com.fenlefen.client.manager.filter.irs;

import com.fenlefen.client.manager.filter.cert.CertGUIFilter;

import java.util.Vector;

public class DigestCertificateGUIFilter extends CertGUIFilter {
  public Vector getPropertyPages() { 
    Vector pages = new Vector();
    pages.add(new DigestCertificatePage());
    pages.add(createLogPage());
    return pages;
  }

  public String getTypeName() {
    return ___2("DIGEST_CERTIFICATE_PALETTE_NAME"); 
  }
}
