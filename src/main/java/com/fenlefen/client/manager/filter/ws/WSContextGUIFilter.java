/*
 * Describes the web service context filter for the GUI: it uses the web service icon, sits in the
 * web services group, and offers two property pages, the web service context page followed by the
 * log page.
 */
package com.fenlefen.client.manager.filter.ws;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class WSContextGUIFilter extends DefaultGUIFilter {

	/**
	 * The same id keys both the image registry lookup and the descriptor lookup.
	 */
	public String getSmallIconId() {
		return "web_service";
	}
	
	public Image getSmallImage() {
	    return Images.getImageRegistry().get(getSmallIconId());
	}

	public ImageDescriptor getSmallIcon() {
	    return Images.getImageDescriptor(getSmallIconId());
	}
	public String[] getCategories() {
		return new String[] { getString("WEBSERVICES_GROUP_NAME") };
	}
	
	public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add(new WSContextGUIFilterPage());
		pages.add(createLogPage());
		return pages;
	}

	public String getTypeName() {
		return getString("WEBSERVICE_CONTEXT_PALETTE_NAME");
	}	

}
