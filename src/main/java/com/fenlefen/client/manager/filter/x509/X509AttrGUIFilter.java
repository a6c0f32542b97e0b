package com.fenlefen.client.manager.filter.x509;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * GUI side of the X.509 attribute authorization filter: supplies its icon, palette name, category
 * and the property pages shown when the node is edited.
 */
public class X509AttrGUIFilter extends DefaultGUIFilter implements X509Constants 
{
  /**
   * create the new GUI Filter
   */
  public X509AttrGUIFilter()
  {

  }

  /**
   * Name of the small Icon used for the CanvasNode
   */
  public String getSmallIconId()
  {
    return "cert_tab";
  }

  /**
   * Small Icon used for the CanvasNode
   */
  public Image getSmallImage()
  {
    // Looks the image up in the shared registry by the same id getSmallIcon uses, so both always
    // refer to one icon.
    return Images.getImageRegistry().get(getSmallIconId());
  }

  /**
   * Small Icon  used for the CanvasNode
   */
  public ImageDescriptor getSmallIcon()
  {
    return Images.getImageDescriptor(getSmallIconId());
  }

  /**
   * Categories to which a Type can belong
   */
  public String[] getCategories()
  {
    // Places the filter in the authorization group of the palette; the key is resolved to display
    // text through getString.
    return new String[] { getString(FILTER_GROUP_AUTHORIZATION) };
  }


  /**
   * get pages to display for this CanvasNode
   */
  public Vector getPropertyPages()
  {
    // The attribute page comes first and the log page second, which fixes the order the pages
    // appear in.
    Vector pages = new Vector();
    pages.add(new X509AttrPage());
    pages.add(createLogPage());
    return pages;
  }
  
  /**
   * get Name of the type that is used for displaying in the palette
   */
  public String getTypeName()
  {
    return getString(X509_PALETTE_NAME);
  }
}
