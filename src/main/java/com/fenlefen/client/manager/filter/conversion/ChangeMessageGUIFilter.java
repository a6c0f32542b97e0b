/*
 * Describes the change-message filter for the manager palette: the "message" icon, the conversion
 * category and a type name. getPropertyPages returns the message page first and the log page
 * second.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class ChangeMessageGUIFilter extends DefaultGUIFilter implements ConversionConstants {
	public ChangeMessageGUIFilter() {
	}

	@Override
	public String getSmallIconId() {
		return "message";
	}

	@Override
	public Image getSmallImage() {
		// Both image getters look up the id from getSmallIconId.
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
		Vector pages = new Vector();

		// The page receives the filter's available properties when the page list is built.
		pages.add(new ChangeMessagePage(getAvailableProperties()));
	
		pages.add(createLogPage());

		return pages;
	}
	
	

	@Override
	public String getTypeName() {
		return ___2("CHANGE_MESSAGE_PALETTE_NAME");
	}
}
