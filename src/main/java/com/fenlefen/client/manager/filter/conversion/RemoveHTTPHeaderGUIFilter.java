/*
 * Palette entry for the conversion filter that removes an HTTP header. It pairs a
 * RemoveHTTPHeaderPage with the base class's log page, and one icon id feeds both its image and
 * its image descriptor.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class RemoveHTTPHeaderGUIFilter extends DefaultGUIFilter implements ConversionConstants {
  public String getSmallIconId() {
    return "http_remove";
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
    // The header page is added first, so it precedes the log page in the returned list.
    pages.add(new RemoveHTTPHeaderPage());
    pages.add(createLogPage());

    return pages;
  }

  public String getTypeName() {
    return ___2("REMOVE_HTTP_HEADER_PALETTE_NAME");
  }
}
