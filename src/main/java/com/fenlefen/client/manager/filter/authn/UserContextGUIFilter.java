package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * GUI filter for the user context.
 *
 */
public class UserContextGUIFilter extends DefaultGUIFilter 
{
	public UserContextGUIFilter()
	{
	}
	
	/**
	 * Gets the ID of the small icon for this filter to be used in a GUI.
	 * @return the ID of the small icon for this filter to be used in a GUI.
	 */
	public String getSmallIconId()
	{
		return "user_tab";
	}
	
	
	/**
	 * Gets an Image for this filter to be used in a GUI.
	 * @return an Image for this filter to be used in a GUI.
	 */
	public Image getSmallImage()
	{
		return Images.getImageRegistry().get(getSmallIconId());
	}
	
	/**
	 * Gets an ImageDescriptor for this filter to be used in a GUI.
	 * @return an ImageDescriptor for this filter to be used in a GUI.
	 */
	public ImageDescriptor getSmallIcon()
	{
		return Images.getImageDescriptor(getSmallIconId());
	}
	
	/**
	 * Gets the categories that the filter is associated with.
	 * @return the categories that the filter is associated with.
	 */
	public String[] getCategories()
	{
		return new String[]{___2("FILTER_GROUP_AUTHENTICATION")};
	}

	/**
	 * Gets the pages that make up the properties for this filter.
	 * @return the pages that make up the properties for this filter.
	 */
	public Vector getPropertyPages()
	{
		Vector pages = new Vector();
		pages.add(new UserContextPage());
		pages.add(createLogPage());
		return pages;
	}
	
	/**
	 * Gets the type name of this filter that will be 
	 * display in the GUI.
	 * @return the type name of this filter that will be 
	 * display in the GUI.
	 */
	public String getTypeName()
	{
		return ___2("USER_CONTEXT_PALETTE_NAME");
	}
}
