/*
 * Wizard page for the compare LDAP attribute filter. The constructor marks the page complete and
 * fills the shared scopes map, and createControl renders the page from an XML resource.
 */
package com.fenlefen.client.manager.filter.ldap;

import com.fenlefen.circuit.ldap.CompareLDAPAtttributeProcessor;
import com.fenlefen.client.manager.filter.attribute.CompareAttributeFilterPage;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

/**
 * Filter page for the Compare LDAP Attribute filter.
 */
public class CompareLDAPAttributeFilterPage extends CompareAttributeFilterPage {
  
  /**
   * Static, so one map is shared by every page. Each constructor call puts one entry per
   * SearchScope value, keyed by ___2 of the scope name and holding the name itself; a repeat put
   * with the same key replaces the entry rather than adding one.
   */
  public static Map<String, String> scopes = new HashMap<String, String>();
  
  public CompareLDAPAttributeFilterPage() {
    setTitle(___2("COMPARE_LDAP_ATTRIBUTE_FILTER_TITLE"));
    setDescription(___2("COMPARE_LDAP_ATTRIBUTE_FILTER_DESCRIPTION"));
    
    setPageComplete(true);
    for (CompareLDAPAtttributeProcessor.SearchScope searchScopes : CompareLDAPAtttributeProcessor.SearchScope.values()) {
      scopes.put(___2(searchScopes.name()), searchScopes.name());
    }
  }
  
  public String getHelpID() {
    return "com.fenlefen.rcp.policystudio.filter.help.compare_ldap_attribute_filter_help";
  }
  
  public void createControl(Composite parent) {
    InputStream is = null;
    try {
      is = this.getClass().getResourceAsStream("compare_ldap_attribute_filter_page.xml");
      Composite panel = this.render(parent, is);
      setControl(panel);
    } finally {     
      IOUtils.closeQuietly(is); 
    }
  }
}
