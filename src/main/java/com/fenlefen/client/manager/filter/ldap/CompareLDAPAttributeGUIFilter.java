/*
 * Plugs the compare LDAP attribute filter into the GUI. It passes "filter_small" to the adapter,
 * supplies its category and type name through ___2, and returns a fresh
 * CompareLDAPAttributeFilterPage on each getPage call.
 */
package com.fenlefen.client.manager.filter.ldap;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

/**
 * Filter to compare attributes from the LDAP directory.
 */
public class CompareLDAPAttributeGUIFilter extends DefaultGUIFilterAdapter {
  
  public CompareLDAPAttributeGUIFilter() {
    super("filter_small");
  }
  
  protected FenlefenPage getPage() {
    return new CompareLDAPAttributeFilterPage();
  }
  
  public String[] getCategories() {
    return new String[] {___2("COMPARE_LDAP_ATTRIBUTE_FILTER_GROUP_NAME")};
  }
  
  public String getTypeName() {
    return ___2("COMPARE_LDAP_ATTRIBUTE_FILTER");
  }
}
