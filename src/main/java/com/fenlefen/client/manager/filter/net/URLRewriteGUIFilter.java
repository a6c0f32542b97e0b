/*
 * Supplies the pages for the URL rewrite filter, the URL page and then the log page, together with
 * its localized type name.
 */
package com.fenlefen.client.manager.filter.net;

import java.util.Vector;

public class URLRewriteGUIFilter extends HTTPPropertyPagesProvider
{ 
  public Vector getPropertyPages()
  {
    // setup the pages
    Vector pageList = new Vector();
    pageList.add(new URLPage());
    pageList.add(createLogPage());
    return pageList;
  }

  public String getTypeName() 
  {
    return localize("URL_REWRITE_FILTER_TYPE_NAME");            
  }
  
}
