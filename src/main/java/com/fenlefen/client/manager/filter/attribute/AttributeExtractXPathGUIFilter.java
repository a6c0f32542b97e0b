/*
 * Describes the palette entry for an XPath attribute-extraction filter by supplying its icon key,
 * a localized category, a localized type name and the property pages the editor shows.
 * getSmallImage and getSmallIcon both resolve the key returned by getSmallIconId, so changing that
 * key changes both.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class AttributeExtractXPathGUIFilter extends DefaultGUIFilter implements AttributeConstants
{
	public String getSmallIconId() 
	{
		return "extract_attributes";
	}

	public Image getSmallImage() 
	{
		return Images.getImageRegistry().get(getSmallIconId());
	}

	public ImageDescriptor getSmallIcon() 
	{
		return Images.getImageDescriptor(getSmallIconId());
	}

	public String[] getCategories() 
	{
		return new String[] { ___2("FILTER_GROUP_ATTRIBUTE") };
	}

	/**
	 * The XPath settings page is added before the log page built by the inherited createLogPage,
	 * so it comes first in the returned Vector.
	 */
	public Vector getPropertyPages() 
	{
		Vector pages = new Vector();
		pages.add(new AttributeExtractXPathPage());
		pages.add(createLogPage());
		
		return pages;
	}

	public String getTypeName() 
	{
		return ___2("XPATH_ATTRIBUTE_PALETTE_NAME");
	}
}
