/*
 * Palette definition for the GSS acceptor filter: it supplies the "kerberos" icon id, the category
 * and display names from resource keys, and two property pages, the acceptor page followed by the
 * inherited log page.
 */
package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class GssAcceptorGUIFilter extends DefaultGUIFilter 
{

  public GssAcceptorGUIFilter() 
  {
  }

  @Override
  public String getSmallIconId()
  {
    return "kerberos"; 
  }

  @Override
  public Image getSmallImage() {
    // Both image getters resolve through getSmallIconId, so changing that id changes the registry
    // image and the descriptor together.
    return Images.getImageRegistry().get(getSmallIconId());
  }

  @Override
  public ImageDescriptor getSmallIcon() 
  {
    return Images.getImageDescriptor(getSmallIconId());
  }
  
  @Override
  public String[] getCategories() {
    return new String[]{___2("GSS_ACCEPTOR_CATEGORY_GROUP")};
  }

  @Override
  public Vector getPropertyPages() 
  {
    Vector pages = new Vector();
    pages.add(new GssAcceptorPage());
    pages.add(createLogPage());
    return pages;
  }

  @Override
  public String getTypeName() 
  {
    return ___2("GSS_ACCEPTOR_PALETTE_NAME");
  }
}
