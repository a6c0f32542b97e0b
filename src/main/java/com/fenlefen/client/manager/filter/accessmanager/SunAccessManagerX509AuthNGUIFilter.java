/*
 * Palette filter for an X.509 authentication step. It supplies the icon, category and palette
 * name, and the property pages used to configure the step. All three icon methods resolve the same
 * image id through the Images registry.
 */
package com.fenlefen.client.manager.filter.accessmanager;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class SunAccessManagerX509AuthNGUIFilter extends DefaultGUIFilter
{

  public String getSmallIconId() { return ("sun_logo"); }

  public Image getSmallImage() {
    return (Images.getImageRegistry().get(getSmallIconId()));
  }

  public ImageDescriptor getSmallIcon() {
    return (Images.getImageDescriptor(getSmallIconId()));
  }

  public String[] getCategories() {
    return new String[] { ___2("SUN_ACCESS_MANAGER_CATEGORY") };
  }

  /**
   * Page order sets page order: the authentication settings page comes first, followed by the
   * inherited log page.
   */
  public Vector getPropertyPages() {
    Vector pages = new Vector();
    pages.add(new SunAccessManagerx509AutnNPage());
    pages.add(createLogPage());
    return pages;
  }

  public String getTypeName() {
    return (___2("SUN_ACCESS_MANAGER_X509_AUTHN_PALETTE_NAME"));
  }
}
