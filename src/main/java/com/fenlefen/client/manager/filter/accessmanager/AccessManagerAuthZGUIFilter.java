/*
 * Describes the authorization filter type to the editor: its icon, category, palette name and
 * pages. getPropertyPages returns a new vector with an AccessManagerAuthZPage followed by the
 * inherited log page.
 */
package com.fenlefen.client.manager.filter.accessmanager;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class AccessManagerAuthZGUIFilter extends DefaultGUIFilter {

	public AccessManagerAuthZGUIFilter() {
	}

	public String getSmallIconId() {
		return "sun_logo";
	}

	public Image getSmallImage() {
		// The registry image and the descriptor are both looked up by the id from getSmallIconId.
		return Images.getImageRegistry().get(getSmallIconId());
	}

	public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor(getSmallIconId());
	}

	public String[] getCategories() {
		return new String[] { ___2("SUN_ACCESS_MANAGER_CATEGORY") };
	}

	public Vector getPropertyPages() {
		Vector propertyPages = new Vector();
		propertyPages.add(new AccessManagerAuthZPage());
		propertyPages.add(createLogPage());
		return propertyPages;
	}

	public String getTypeName() {
		return ___2("SUN_ACCESS_MANAGER_AUTHZ_PALETTE_NAME");
	}

}
