/*
 * Palette entry for the ESSOAP filter whose small image and image descriptor are both looked up
 * from the single id returned by getSmallIconId, so overriding that id changes both; category and
 * type name are localized through ___2.
 */
package com.fenlefen.client.manager.filter.es;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Palette entry for the ESSOAP filter, which uses the small fenlefen icon.
 */
public class ESSOAPGUIFilter extends DefaultGUIFilter {
    
	public String getSmallIconId() {
		return "fenlefen_small";
	}

	public Image getSmallImage() {
		return Images.getImageRegistry().get(getSmallIconId()) ;
	}

	public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor(getSmallIconId()) ;
	}
	
	public String[] getCategories() {
		return new String[]{___2("FILTER_GROUP_ESSOAP")};
	}
	
	public String getTypeName() {
		return ___2("ESSOAP_PALETTE_NAME");
	}

}
