package com.fenlefen.client.manager.filter.ip;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * GUI filter used to add a New IP Authentication to the design panel of the Policy Studio.
 */
public class IpGUIFilter extends DefaultGUIFilter {

	public String getSmallIconId() {
		// Key used both for the image registry and the image descriptor lookup, so the two stay in
		// step.
		return "ip";
	}

	public Image getSmallImage() {
		return Images.getImageRegistry().get(getSmallIconId());
	}

	public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor(getSmallIconId());
	}

	public String[] getCategories() {
		return new String[] {getString(IpConstants.FILTER_GROUP_AUTHENTICATION)};
	}

	public Vector getPropertyPages() {
		Vector pages = new Vector();
		// Page order decides tab order: the IP settings come before the log page.
		pages.add(new IpPage());
		// add the log page
		pages.add(createLogPage());
		return pages;
	}

	public String getTypeName() {
		return getString("IP_PALETTE_NAME");
	}

}
