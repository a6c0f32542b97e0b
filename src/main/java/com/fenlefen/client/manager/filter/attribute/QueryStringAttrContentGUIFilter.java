/*
 * Provides a content-filtering GUI filter for query string attributes. Its property pages are a
 * QueryStringAttrContentPage followed by the inherited log page, its type name comes from the
 * QUERY_STRING_PALETTE_NAME key, and its categories are the parent's, unchanged.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.contentfiltering.ContentFilteringGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class QueryStringAttrContentGUIFilter extends ContentFilteringGUIFilter
{
  private final static String QUERY_STRING_PALETTE_NAME= "QUERY_STRING_PALETTE_NAME";

  /**
   * return a vector of all property pages
   */
  public Vector getPropertyPages()
  {
    Vector pages= new Vector();
    pages.add(new QueryStringAttrContentPage());
    pages.add(createLogPage());
    return pages;
  }

  public String getTypeName()
  {
    return __(QUERY_STRING_PALETTE_NAME);
  }
  
  public String[] getCategories()
  {
    return super.getCategories();
  }
  
  /**
   * The small image and the small icon descriptor are both looked up under this id, so changing
   * the id changes both.
   */
  @Override
  public String getSmallIconId()
  {
    return "querystring";
  }

  @Override
  public Image getSmallImage()
  {
    return Images.get(getSmallIconId());
  }

  @Override
  public ImageDescriptor getSmallIcon()
  {
    return Images.getImageDescriptor(getSmallIconId());
  }
}
