/*
 * Supplies the palette entry for the XPath content filter. It provides the xpath icon id, resolved
 * through Images both as a registry image and as a descriptor, and a type name translated from a
 * message key held in a constant. It also builds the property pages used to edit the filter.
 */
package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.Images;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class XPathContentGUIFilter extends ContentFilteringGUIFilter {

	private static final String GENERATE_XPATH_PALETTE_NAME="GENERATE_XPATH_PALETTE_NAME";


	@Override
	public String getSmallIconId() {
		return "xpath";
	}

	@Override
	public Image getSmallImage() {
		return Images.getImageRegistry().get(getSmallIconId());
	}

	@Override
	public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor(getSmallIconId());
	}


	/**
	 * Return a vector of property pages for this filter.
	 */
	@Override
	public Vector getPropertyPages() {
		// The XPath settings page is added before the log page from createLogPage, so it comes
		// first in the vector.
		Vector pages = new Vector();

		pages.add(new XPathContentPage());
		pages.add(this.createLogPage());
		return pages;
	}

	/**
	 * @return a translated name for the filter
	 */
	@Override
	public String getTypeName() {
		return getMessage(GENERATE_XPATH_PALETTE_NAME);
	}
}
