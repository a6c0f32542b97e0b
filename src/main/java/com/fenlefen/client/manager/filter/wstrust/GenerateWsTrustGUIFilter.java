/*
 * Describes a palette filter for the editor: one icon id feeds both the image registry lookup and
 * the image descriptor, its category and type labels come from ___2 keys, and its property pages
 * are a GenerateWsTrustPage followed by the page from createLogPage.
 */
package com.fenlefen.client.manager.filter.wstrust;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class GenerateWsTrustGUIFilter extends DefaultGUIFilter {

	/**
	 * Both image getters derive from this id, so changing it moves the registry key and the
	 * descriptor lookup together.
	 */
	public String getSmallIconId() {
		return "wstrust_create";
	}
	
	public Image getSmallImage() {
		return Images.getImageRegistry().get(getSmallIconId());
	}

	public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor(getSmallIconId());
	}

	public String[] getCategories() {
		return new String[] { ___2("GENERATE_WS_TRUST_CATEGORY_GROUP") };
	}
	
	public Vector getPropertyPages() {
	    Vector pages = new Vector();
	    pages.add(new GenerateWsTrustPage());
	    pages.add(createLogPage());
	    return pages;
    }

	public String getTypeName() {
		return ___2("GENERATE_WS_TRUST_PALETTE_NAME");
	}
}
