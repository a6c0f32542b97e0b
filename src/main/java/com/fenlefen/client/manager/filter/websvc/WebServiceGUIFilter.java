/*
 * Base for web service filters. It supplies the "webservice" icon, files every such filter under
 * one localized category, and by default offers a generic name page followed by the log page.
 * Subclasses replace getPropertyPages with their own pages.
 */
package com.fenlefen.client.manager.filter.websvc;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class WebServiceGUIFilter extends DefaultGUIFilter
{
	private static final String FILTER_GROUP_WEBSERVICE = "FILTER_GROUP_WEBSERVICE";
	/**
	 * getSmallImage and getSmallIcon both go through this ID, so overriding it changes both.
	 */
	public String getSmallIconId()
	{
		return "webservice";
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
		// The category is the localized text of FILTER_GROUP_WEBSERVICE, wrapped as a
		// single-element array.
		return new String[]{getString(FILTER_GROUP_WEBSERVICE)};
	}
	
	public Vector getPropertyPages()
	{
		Vector pages = new Vector();
		pages.add(createNamePage("generic_name_page", getString("WEBSERVICE_PAGE_TITLE"), getString("WEBSERVICE_PAGE_DESC"),
				"com.fenlefen.rcp.policystudio.filter.help.webservice_help"));
		pages.add(this.createLogPage());
					
		return pages;
	}
}
