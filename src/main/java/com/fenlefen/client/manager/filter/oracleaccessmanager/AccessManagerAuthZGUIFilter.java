/*
 * Describes the authorization filter type for the palette: its name and category come from ___2
 * keys, and the small icon id "filter_small" is used for both the image registry lookup and the
 * descriptor lookup.
 */
package com.fenlefen.client.manager.filter.oracleaccessmanager;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class AccessManagerAuthZGUIFilter extends DefaultGUIFilter {

	public String getSmallIconId() { return "filter_small"; }
	public Image getSmallImage() { return Images.getImageRegistry().get(getSmallIconId()); }
	public ImageDescriptor getSmallIcon() { return Images.getImageDescriptor(getSmallIconId()); }
	public String [] getCategories() { return new String [] { ___2("ORACLE_ACCESS_MANAGER_CATEGORY")}; }
	
	/**
	 * A new AccessManagerAuthZPage is created on every call and is added before the page from
	 * createLogPage.
	 */
	public Vector getPropertyPages(){
		Vector pages = new Vector();
		pages.add(new AccessManagerAuthZPage());
		pages.add(createLogPage());
		return pages;
	}

	public String getTypeName() { 
		return ___2("ORACLE_ACCESS_MANAGER_AUTHZ_PALETTE_NAME");
	}

}
