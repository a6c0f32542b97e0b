/*
 * Palette entry for the conversion filter that removes XML nodes. It reports its icon, conversion
 * category and type name, and returns a RemoveXMLNodePage followed by the log page as its property
 * pages.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class RemoveXMLNodeGUIFilter extends DefaultGUIFilter implements ConversionConstants {
  /**
   * Both image getters look up this id, one in the image registry and one as a descriptor.
   */
  public String getSmallIconId() {
    return "xml_node_remove";
  }

  public Image getSmallImage() {
    return Images.getImageRegistry().get(getSmallIconId());
  }

  public ImageDescriptor getSmallIcon() {
    return Images.getImageDescriptor(getSmallIconId());
  }

  public String[] getCategories() {
    return new String[] {___2("FILTER_GROUP_CONVERSION")};
  }

  public Vector getPropertyPages() {
    Vector pages = new Vector();
    pages.add(new RemoveXMLNodePage());
    pages.add(createLogPage());

    return pages;
  }

  public String getTypeName() {
    return ___2("REMOVE_XML_NODE_PALETTE_NAME");
  }
}
