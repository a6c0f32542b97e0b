package com.fenlefen.client.manager.filter.xml;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * The GUI Filter holds additional information needed for the Manager GUI.
 */
public class LocateNodeGUIFilter extends DefaultGUIFilter 
{
  /**
   * create the new LocateNodeGUIFilter
   */
  public LocateNodeGUIFilter()
  {

  }

  /**
   * Name of the small Icon used for the CanvasNode
   */
  public String getSmallIconId()
  {
    // The same id feeds both the registry image and the image descriptor.
    return "xml-doc";
  }

  /**
   * Small Icon used for the CanvasNode
   */
  public Image getSmallImage()
  {
    return Images.getImageRegistry().get(getSmallIconId());
  }

  /**
   * Small Icon used for the CanvasNode
   */
  public ImageDescriptor getSmallIcon()
  {
    return Images.getImageDescriptor(getSmallIconId());
  }

  /**
   * get pages to display for this CanvasNode
   */
  public Vector getPropertyPages()
  {
    // The locate-node page comes first and the log page second.
    Vector pages = new Vector();
    pages.add(new LocateNodePage());
    pages.add(createLogPage());
    return pages;
  }
  
  /**
   * get Name of the type that is used for displaying in the palette
   */
  public String getTypeName()
  {
    // Palette and category strings are literal keys here, not constants, so they must match the
    // resource entries exactly.
    return getString("LOCATE_NODE_PALETTE_NAME");
  }
  
  /**
   * Categories to which a Type can belong
   */
  public String[] getCategories()
  {
    // The filter sits in its own locate-node category of the palette.
    return new String[] {getString("FILTER_GROUP_LOCATE_NODE")};
  }
}
