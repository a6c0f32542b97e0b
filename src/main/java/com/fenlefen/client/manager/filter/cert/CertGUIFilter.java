/*
 * Base for certificate filters in the GUI: it gives every subclass one small icon, found by a
 * single id, and puts it in the certificate category.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public abstract class CertGUIFilter extends DefaultGUIFilter {

  // Main Category
  private static final String FILTER_GROUP_CERTIFICATE = "FILTER_GROUP_CERTIFICATE";

  public CertGUIFilter(){
    super();
  }  

  @Override
  public String getSmallIconId() {
    return "cert_tab";
  }

  /**
   * Image and descriptor are both looked up by getSmallIconId, so overriding that id changes both.
   */
  @Override
  public Image getSmallImage() {
    return Images.getImageRegistry().get(getSmallIconId());
  }

  @Override
  public ImageDescriptor getSmallIcon() {
    return Images.getImageDescriptor(getSmallIconId());
  }

  @Override
  public String[] getCategories(){
    return new String[]{___2(FILTER_GROUP_CERTIFICATE)};
  }
}
