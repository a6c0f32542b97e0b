/*
 * Registers the exception filter with the id "exception" under the utility group, using
 * ExceptionFilterPage as its page and the "EXCEPTION_FILTER" string for its type name.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class ExceptionGUIFilter extends DefaultGUIFilterAdapter {

  public ExceptionGUIFilter() {
    super("exception");
    // This is the same resource key that getTypeName returns, so the stored and reported type
    // names agree.
    setTypename(getString("EXCEPTION_FILTER"));
  }
  

  @Override
  public String[] getCategories() {
    return new String[] { getString("FILTER_GROUP_UTIL")};
  }
  
  @Override
  protected FenlefenPage getPage() {
    return new ExceptionFilterPage();
  }
 

  @Override
  public String getTypeName() {
    return getString("EXCEPTION_FILTER");
  }


}
