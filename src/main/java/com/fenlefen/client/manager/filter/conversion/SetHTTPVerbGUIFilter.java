/*
 * Palette entry for the conversion filter that sets the HTTP verb. It supplies its icon,
 * conversion category and type name, and two property pages: SetHTTPVerbPage, then the log page.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class SetHTTPVerbGUIFilter extends DefaultGUIFilter implements ConversionConstants {
  /**
   * This id drives both getSmallImage and getSmallIcon.
   */
  public String getSmallIconId() {
    return "http_set_verb";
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
    pages.add(new SetHTTPVerbPage());
    pages.add(createLogPage());

    return pages;
  }

  public String getTypeName() {
    return ___2("SET_HTTP_VERB_PALETTE_NAME");
  }
}
