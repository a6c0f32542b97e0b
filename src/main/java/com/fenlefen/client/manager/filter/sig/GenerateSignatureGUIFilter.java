/*
 * Tells the manager GUI how to show the signature-generation filter. The icon, the palette name
 * and the category all come from the fixed ids and keys below, and the filter's property pages are
 * a new GenerateSignaturePage followed by the page that createLogPage returns.
 */
package com.fenlefen.client.manager.filter.sig;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class GenerateSignatureGUIFilter extends DefaultGUIFilter
{
  /**
   * These constants are resource keys passed to getString, not display text.
   */
  private static final String GENERATE_SIGNATURE_PALETTE_NAME = "GENERATE_SIGNATURE_PALETTE_NAME";
  private static final String FILTER_GROUP_SIGNATURE = "FILTER_GROUP_SIGNATURE";
  
  @Override
  public String getSmallIconId()
  {
    return "xmlsig";
  }
  
  @Override
  public Image getSmallImage()
  {
    // Both image methods look up the same id, so changing getSmallIconId changes the image and the
    // descriptor together.
    return Images.getImageRegistry().get(getSmallIconId());
  }

  @Override
  public ImageDescriptor getSmallIcon()
  {
    return Images.getImageDescriptor(getSmallIconId());
  }

  @SuppressWarnings("unchecked")
  @Override
  public Vector getPropertyPages()
  {
    Vector props = new Vector();
    props.add(new GenerateSignaturePage());
    props.add(createLogPage());
    return props;
  }
  
  @Override
  public String getTypeName()
  {
    return getString(GENERATE_SIGNATURE_PALETTE_NAME);
  }
  
  @Override
  public String[] getCategories()
  {
    return new String[] {getString(FILTER_GROUP_SIGNATURE)};
  }
}
