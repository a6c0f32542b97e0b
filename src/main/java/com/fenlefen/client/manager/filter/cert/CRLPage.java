/*
 * Sets up a certificate validation page by handing the superclass the page name crlPage and the
 * resource name CRLPage.xml, then setting its title and description from their keys; it also
 * supplies a help ID.
 */
package com.fenlefen.client.manager.filter.cert;

/**
 * The configuration page for making the <code>CRL</code>
 */
public class CRLPage extends CertValidationPage {
	private static final String CRL_PAGE_TITLE = "CRL_PAGE_TITLE";
	private static final String CRL_PAGE_DESCRIPTION = "CRL_PAGE_DESCRIPTION";
	
  public CRLPage() {        
  	super("crlPage", "CRLPage.xml");
  	
      setTitle(___2(CRL_PAGE_TITLE));
      setDescription(___2(CRL_PAGE_DESCRIPTION));      
  }	
  
  public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.cert_validation_dialog_help";
	}
}
