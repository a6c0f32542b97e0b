package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * 
 * Displays the AttributeFilter icons in the palette and the "Properties" view
 */
public class AttributeAuthZGUIFilter extends DefaultGUIFilter implements AttributeConstants
{
	/**
	 * Returns the Id for the SmallIcon to be used by this filter.  
	 */
	public String getSmallIconId()
	{
		// The same id is used as the key for both the image registry and the descriptor lookup
		// below.
		return "attributes";	
	}

	/**
	 * Returns the small image used by this filter.  This is the picture
	 * the user sees in the palette
	 */
	public Image getSmallImage()
	{
		return (Images.getImageRegistry().get(getSmallIconId()));
	}

	/**
	 * Returns the small icon used to represent this filter in the
	 * palette drawer.
	 */
	public ImageDescriptor getSmallIcon()
	{
		return (Images.getImageDescriptor(getSmallIconId()));
	}

	/**
	 * Returns the categories this filter belongs to.  These categories
	 * are used to sort and categorize tools in the palette
	 */
	public String[] getCategories()
	{
		// Places the filter in the authorization group of the palette.
		return (new String[]{___2("FILTER_GROUP_AUTHORIZATION")});
	}

	/**
	 * Returns a Vector of PropertyPage objects used to populate
     * the "Properties" view
	 */
	public Vector getPropertyPages()
	{
        // Order matters here: the attribute page is shown first and the log page second.
        Vector pages = new Vector();
		pages.add(new AttributeAuthZPage());
		pages.add(createLogPage());	
		return pages;
	}

	/**
	 * Returns the name of the tool as shown in the palette
	 */
	public String getTypeName()
	{
		return ___2("AUTHZ_ATTRIBUTE_PALETTE_NAME");	
	}
}
