/*
 * Describes the add-HTTP-header filter for the manager palette. The overrides supply its icon id,
 * image, category and type name, and getPropertyPages lists the header configuration page followed
 * by a log page.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class AddHTTPHeaderGUIFilter extends DefaultGUIFilter implements ConversionConstants {
	public AddHTTPHeaderGUIFilter() {
	}

	@Override
	public String getSmallIconId() {
		return "http_add";
	}

	@Override
	public Image getSmallImage() {
		// Both image getters look up the id from getSmallIconId, so changing that id moves the
		// registry image and the descriptor together.
		return Images.getImageRegistry().get(getSmallIconId());
	}

	@Override
	public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor(getSmallIconId());
	}

	@Override
	public String[] getCategories() {
		return new String[] {  ___2("FILTER_GROUP_CONVERSION") };
	}

	@Override
	public Vector getPropertyPages() {
		// The order of the pages is the order they are added here: the header page first, then the
		// log page.
		Vector pages = new Vector();

		pages.add(new AddHTTPHeaderPage());
		pages.add(createLogPage());

		return pages;
	}

	@Override
	public String getTypeName() {
		return ___2("ADD_HTTP_HEADER_PALETTE_NAME");
	}
}
