/*
 * Describes a filter for a palette: an icon looked up under the id "filter_small", one category, a
 * localized type name and two property pages, the certificate page followed by the log page that
 * the base class builds.
 */
package com.fenlefen.client.manager.filter.oracleaccessmanager;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class AccessManagerX509GUIFilter extends DefaultGUIFilter 
{
	public String getSmallIconId() 
	{
		return "filter_small";
	}

	public Image getSmallImage() 
	{
		// Looks the image up in the shared registry under the same id that getSmallIcon uses for
		// its descriptor, so the two stay in step.
		return Images.getImageRegistry().get(getSmallIconId());
	}

	public ImageDescriptor getSmallIcon() 
	{
		return Images.getImageDescriptor(getSmallIconId());
	}

	public String[] getCategories() 
	{
		return new String[] {
			___2("ORACLE_ACCESS_MANAGER_CATEGORY")};
	}
	
	public Vector getPropertyPages() 
	{
		Vector pages = new Vector();
		// Page order matters here: the certificate page comes first and the log page from
		// createLogPage second.
		pages.add(new AccessManagerX509Page());
		pages.add(createLogPage());
		return pages;
	}

	public String getTypeName() {
		return ___2("ORACLE_ACCESS_MANAGER_CERT_PALETTE_NAME");
	}



}
