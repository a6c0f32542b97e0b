/*
 * Palette entry that uses the shared OAuth icon id both for its image from the image registry and
 * for its descriptor. It is filed under the authentication category, and its property pages are an
 * AccessTokenFromAuthzCodePage followed by the log page.
 */
package com.fenlefen.client.manager.filter.oauth2.provider;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class AccessTokenFromAuthzCodeGUIFilter extends DefaultGUIFilter {

	public String getSmallIconId() { return "oauth2_img"; }
	 
	public Image getSmallImage() { 
		return Images.getImageRegistry().get(getSmallIconId()); 
	}

	public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor(getSmallIconId());
	}

	public String[] getCategories() {
		return new String[] { getString("AUTHENTICATION") };		
	}

	public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add(new AccessTokenFromAuthzCodePage());
		pages.add(createLogPage());
		return pages;
	}

	public String getTypeName() {
		return getString("ACCESS_TOKEN_PALETTE_NAME");
	}
}
