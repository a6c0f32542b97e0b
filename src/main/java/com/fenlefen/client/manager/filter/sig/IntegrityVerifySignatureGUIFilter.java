/*
 * Tells the manager GUI how to show the integrity-verification filter, building on the
 * content-filtering GUI filter. Its icon, name and category come from fixed ids and keys, and its
 * pages are an IntegrityVerifySignaturePage followed by the log page.
 */
package com.fenlefen.client.manager.filter.sig;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.contentfiltering.ContentFilteringGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class IntegrityVerifySignatureGUIFilter extends ContentFilteringGUIFilter
{
  private static final String INTEGRITY_PALETTE_NAME = "INTEGRITY_PALETTE_NAME";
  
  @Override
  public String getSmallIconId()
  {
    return "integrity";
  }

  @Override
  public Image getSmallImage()
  {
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
    props.add(new IntegrityVerifySignaturePage());
    props.add(createLogPage());
    return props;
  }
  
  @Override
  public String getTypeName()
  {
    return getString(INTEGRITY_PALETTE_NAME);
  }
  
  @Override
  public String[] getCategories()
  {
    // The key is written inline here, but it has the same value as the constant in
    // GenerateSignatureGUIFilter, so both filters pass the same category key.
    return new String[] {getString("FILTER_GROUP_SIGNATURE")};
  }

}
