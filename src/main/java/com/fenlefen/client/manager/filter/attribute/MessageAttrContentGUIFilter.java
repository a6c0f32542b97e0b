/*
 * Provides a content-filtering GUI filter whose property pages are a MessageAttrContentPage
 * followed by the inherited log page, in that order. Its type name is the text that __ returns for
 * the MESSAGE_ATTR_PALETTE_NAME key.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.filter.contentfiltering.ContentFilteringGUIFilter;

import java.util.Vector;

public class MessageAttrContentGUIFilter extends ContentFilteringGUIFilter
{
  private static final String MESSAGE_ATTR_PALETTE_NAME= "MESSAGE_ATTR_PALETTE_NAME";

  /**
   * return a vector of all property pages
   */
  public Vector getPropertyPages()
  {
    Vector pages= new Vector();
    pages.add(new MessageAttrContentPage());
    pages.add(createLogPage());
    return pages;
  }

  public String getTypeName()
  {
    return __(MESSAGE_ATTR_PALETTE_NAME);
  }
}
