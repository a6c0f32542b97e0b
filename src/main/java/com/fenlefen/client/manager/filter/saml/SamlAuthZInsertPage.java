/*
 * Supplies the property page of the authorization insertion filter; render builds its widgets from
 * the saml_authz_insert_page.xml resource beside this class, and the result becomes the page
 * control.
 */
package com.fenlefen.client.manager.filter.saml;

import org.eclipse.swt.widgets.Composite;

public class SamlAuthZInsertPage extends SamlInsertPage implements SamlConstants {
   
   public SamlAuthZInsertPage() {
      super("samlAuthZInsert");
      setTitle(___2("SAML_AUTHZ_INSERT_TITLE"));
      setDescription(___2("SAML_AUTHZ_INSERT_DESCRIPTION"));
      setPageComplete(true);
   }
   
   public void createControl(Composite parent) {
      Composite panel = render(parent, getClass().getResourceAsStream("saml_authz_insert_page.xml"));

      this.setControl(panel);
   }
   
   public String getHelpID(){
      return "com.fenlefen.rcp.policystudio.filter.help.authZ_saml_insert_help";
   }
}
