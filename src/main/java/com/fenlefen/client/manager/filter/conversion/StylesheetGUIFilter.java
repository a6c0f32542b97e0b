/*
 * Palette entry for the stylesheet conversion filter. Its icon id feeds both the registry image
 * and the image descriptor, it sits in the conversion category, and its property pages are a
 * StylesheetPage followed by the log page.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Stylesheet filter
 */
public class StylesheetGUIFilter extends DefaultGUIFilter implements ConversionConstants {
  public String getSmallIconId() {
    return "stylesheet";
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

    // Every call builds a new Vector and a new page instance, so each caller gets its own pages.
    pages.add(new StylesheetPage());
    pages.add(createLogPage());

    return pages;
  }

  public String getTypeName() {
    return ___2("STYLESHEET_CONVERT_PALETTE_NAME");
  }
}
