/*
 * Supplies the copy filter's icon, display name and property pages. Both icon lookups key on the
 * id "copy", and the pages are a CopyPage followed by the log page from createLogPage.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.Images;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class CopyGUIFilter extends UtilGUIFilter {

  @Override
  public String getSmallIconId() {
    return "copy";
  }
  
  @Override
  public Image getSmallImage() {
    return Images.getImageRegistry().get(getSmallIconId());
  }
  
  @Override
  public ImageDescriptor getSmallIcon() {
    return Images.getImageDescriptor(getSmallIconId());
  }

  @Override
  public String getTypeName() {
    return getString("COPY_FILTER");
  }

  @Override
  public Vector getPropertyPages() {
    Vector pages = new Vector();
    pages.add(new CopyPage());
    // The log page is added after the copy page, so it comes second in the returned order.
    pages.add(createLogPage());
    return pages;
  }
}
