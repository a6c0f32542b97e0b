/*
 * Describes the logout filter type: the palette name and category come from ___2 keys, and
 * "filter_small" is the id for both the registry image and its descriptor.
 */
package com.fenlefen.client.manager.filter.oracleaccessmanager;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class AccessManagerLogoutGUIFilter extends DefaultGUIFilter {

	public String getSmallIconId() { return "filter_small"; }
	public Image getSmallImage() { return Images.getImageRegistry().get(getSmallIconId()); }
	public ImageDescriptor getSmallIcon() { return Images.getImageDescriptor(getSmallIconId()); }
	public String [] getCategories() { return new String [] { ___2("ORACLE_ACCESS_MANAGER_CATEGORY")}; }
	
	/**
	 * Returns a logout settings page created on each call, ahead of the page from createLogPage.
	 */
	public Vector getPropertyPages(){
		Vector pages = new Vector();
		pages.add(new AccessManagerLogoutPage());
		pages.add(createLogPage());
		return pages;
	}

	public String getTypeName() { 
		return ___2("ORACLE_ACCESS_MANAGER_LOGOUT_PALETTE_NAME");
	}

}
