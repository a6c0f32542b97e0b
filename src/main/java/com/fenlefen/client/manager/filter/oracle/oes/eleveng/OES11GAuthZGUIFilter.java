/*
 * Registers a palette filter type for the authorization page in this package. ___2 supplies its
 * name and category from keys, "filter_small" is the icon id for both the registry image and the
 * descriptor, and getPropertyPages builds the pages shown when the filter is edited.
 */
package com.fenlefen.client.manager.filter.oracle.oes.eleveng;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class OES11GAuthZGUIFilter extends DefaultGUIFilter {
	public String getSmallIconId() { return "filter_small"; }
	public Image getSmallImage() { return Images.getImageRegistry().get(getSmallIconId()); }
	public ImageDescriptor getSmallIcon() { return Images.getImageDescriptor(getSmallIconId()); }
	public String [] getCategories() { return new String [] { ___2("ORACLE_ENTITLEMENTS_SERVER_CATEGORY")}; }
	
	/**
	 * Builds a new Vector on every call, with a new OES11GAuthZPage first and the log page second.
	 */
	public Vector getPropertyPages(){
		Vector pages = new Vector();
		pages.add(new OES11GAuthZPage());
		pages.add(createLogPage());
		return pages;
	}

	public String getTypeName() { 
		return ___2("ORACLE_ENTITLEMENTS_SERVER_AUTHZ_PALETTE");
	}
}
