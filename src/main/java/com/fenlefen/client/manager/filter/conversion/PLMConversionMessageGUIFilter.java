/*
 * Describes a conversion palette entry in the same shape as the other GUI filters. One fixed icon
 * id resolves both the image and its descriptor, and the category and palette name come from text
 * keys. The property pages are its message page followed by the log page.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class PLMConversionMessageGUIFilter extends DefaultGUIFilter implements ConversionConstants {
	
	public String getSmallIconId() { 
		return "dell";
	}
	
	public Image getSmallImage(){
		return Images.getImageRegistry().get(getSmallIconId());    	
	}
	
	public ImageDescriptor getSmallIcon(){
		return Images.getImageDescriptor(getSmallIconId());    	
	}

	public String[] getCategories() {
		return new String[] { ___2("FILTER_GROUP_CONVERSION") };
	}
	
	
	public Vector getPropertyPages() {
		Vector v = new Vector();
		v.add(new PLMConversionMessagePage());
		v.add(createLogPage());
		return v;
	}


	public String getTypeName() {
		return ___2("PLM_CHANGE_MESSAGE_PALETTE_NAME");
	}
}
