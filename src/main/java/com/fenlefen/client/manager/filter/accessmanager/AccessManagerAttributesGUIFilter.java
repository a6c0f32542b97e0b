/*
 * Describes one filter type to the editor: its icon, its category, its palette name and the pages
 * that edit it. Each call to getPropertyPages builds a fresh vector holding an
 * AccessManagerAttributesPage and then the inherited log page, in that order.
 */
package com.fenlefen.client.manager.filter.accessmanager;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class AccessManagerAttributesGUIFilter extends DefaultGUIFilter {

	public String getSmallIconId() {
		return "sun_logo";
	}

	public Image getSmallImage() {
		// The image and the descriptor both come from getSmallIconId, so changing that id changes
		// both.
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

		propertyPages
				.add(new AccessManagerAttributesPage(
						___2("SUN_ACCESS_MANAGER_RETRIEVE_ATTR_TITLE"),
						___2("SUN_ACCESS_MANAGER_RETRIEVE_ATTR_DESCRIPTION"),
						"com.fenlefen.rcp.policystudio.filter.help.sun_access_manager_retrieve_attributes_help"));
		propertyPages.add(createLogPage());
		return propertyPages;
	}

	public String getTypeName() {
		return ___2("SUN_ACCESS_MANAGER_RETRIEVE_ATTR_PALETTE_NAME");
	}
}
