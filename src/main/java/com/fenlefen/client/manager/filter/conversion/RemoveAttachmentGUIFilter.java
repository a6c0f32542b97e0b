/*
 * Palette entry for a conversion filter that removes attachments, supplying its icon, conversion
 * category, type name and property pages.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class RemoveAttachmentGUIFilter extends DefaultGUIFilter implements ConversionConstants {
  /**
   * This one id feeds both the registry image and the image descriptor, so the two icons stay in
   * step.
   */
  public String getSmallIconId() {
    return "attach_remove";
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
    // The first page is the base class's generic name page, built from a flag, a title key, a
    // description key and a help id rather than from a dedicated page class. The log page follows
    // it.
    pages.add(createNamePage("true",
                             ___2("REMOVE_ATTACHMENT_PAGE_TITLE"),
                             ___2("REMOVE_ATTACHMENT_PAGE_DESC"),
                             "com.fenlefen.rcp.policystudio.filter.help.remove_attachment_help"));
    pages.add(createLogPage());

    return pages;
  }

  public String getTypeName() {
    return ___2("REMOVE_ATTACHMENT_PALETTE_NAME");
  }
}
