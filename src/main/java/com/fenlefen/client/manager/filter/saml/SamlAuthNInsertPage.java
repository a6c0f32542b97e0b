/*
 * Supplies the property page for the authentication insertion filter, whose widgets are built by
 * render from the saml_authn_insert_page.xml resource found beside this class.
 */
package com.fenlefen.client.manager.filter.saml;

import org.eclipse.swt.widgets.Composite;

public class SamlAuthNInsertPage extends SamlInsertPage implements SamlConstants {
   
   public SamlAuthNInsertPage() {
      super("samlAuthNInsert");
      setTitle(___2("SAML_AUTHN_INSERT_TITLE"));
      setDescription(___2("SAML_AUTHN_INSERT_DESCRIPTION"));
      // Marked complete at once, so the wizard does not wait for input on this page.
      setPageComplete(true);
   }
   
   public void createControl(Composite parent) {
      Composite panel = render(parent, getClass().getResourceAsStream("saml_authn_insert_page.xml"));
      this.setControl(panel);
   }
   
   public String getHelpID(){
      return "com.fenlefen.rcp.policystudio.filter.help.authN_saml_insert_help";
   }
}
