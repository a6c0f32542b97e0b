/*
 * Registers the false filter with the id "false" under the utility group, using FalseFilterPage as
 * its page and the page-title string as its type name.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class FalseGUIFilter extends DefaultGUIFilterAdapter {

  public FalseGUIFilter() {
    super("false");
    // This is the same key that getTypeName returns, so both name sources match.
    setTypename(getString("FALSE_PAGE_TITLE"));
  }
  

  @Override
  public String[] getCategories() {
    return new String[] { getString("FILTER_GROUP_UTIL")};
  }
  
  @Override
  protected FenlefenPage getPage() {
    return new FalseFilterPage();
  }
 

  @Override
  public String getTypeName() {
    return getString("FALSE_PAGE_TITLE");
  }
}
