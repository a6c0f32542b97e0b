/*
 * Supplies the palette entry for the XML complexity filter. It gives the xml-doc icon id, resolved
 * through Images as both an image and a descriptor, along with a translated type name and the
 * filter's property pages.
 */
package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.Images;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class XmlComplexityGUIFilter extends ContentFilteringGUIFilter {

  @Override
  public String getSmallIconId() {
    return "xml-doc";
  }

  @Override
  public Image getSmallImage() {
    return Images.getImageRegistry().get(getSmallIconId());
  }

  @Override
  public ImageDescriptor getSmallIcon() {
    return Images.getImageDescriptor(getSmallIconId());
  }
  
  /**
   * Return a vector of property pages for this filter.
   */
  @Override
  public Vector getPropertyPages() {
    // Complexity settings come first, followed by the shared log page from createLogPage.
    Vector pages = new Vector();

    pages.add(new XmlComplexityPage());
    pages.add(this.createLogPage());

    return pages;
  }

  /**
   * @return a translated name for the filter
   */
  @Override
  public String getTypeName() {
    return getMessage("XML_COMPLEXITY_PALETTE_NAME");
  }
}
