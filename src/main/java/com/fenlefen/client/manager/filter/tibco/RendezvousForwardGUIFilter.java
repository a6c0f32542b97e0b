/*
 * Supplies the editor metadata for the forwarding filter: one icon id used for both the image and
 * the descriptor, a localized type name, the routing category and its property pages.
 */
package com.fenlefen.client.manager.filter.tibco;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class RendezvousForwardGUIFilter extends DefaultGUIFilter
{
  public RendezvousForwardGUIFilter()
    {
    super();
    }

  // **************************************************************************
  // GUI Base overrides... 
  public String getSmallIconId()
    {
    return "tibco";
    }

	public Image getSmallImage() {
        // Looks the image up through Images.get with the same id the descriptor uses.
        return Images.get(getSmallIconId());
    }
	
	
  public ImageDescriptor getSmallIcon()
    {
    return Images.getImageDescriptor(getSmallIconId());
    }

  public Vector getPropertyPages()
    {
    Vector pages = new Vector();
    // The forwarding page comes first, then the shared log page from the base class.
    pages.add(new RendezvousForwardPage());
    pages.add(createLogPage());
    return pages;
    }

  public String[] getCategories()
    {
    return new String[] { getString("ROUTING_GROUP_RESOLVER") };
    }

  public String getTypeName()
    {
    return getString("RENDEZVOUS_FORWARD_FILTER_TYPE_NAME");
    }
}
