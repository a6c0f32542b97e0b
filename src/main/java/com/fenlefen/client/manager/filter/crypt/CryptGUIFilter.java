/*
 * Serves as the shared base for encryption filters in the palette. It supplies the "crypt" icon
 * both as a registry image and as a descriptor, and files every subclass under the encryption
 * category.
 */
package com.fenlefen.client.manager.filter.crypt;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public abstract class CryptGUIFilter extends DefaultGUIFilter{

	public String getSmallIconId() {
		return "crypt";
	}
	
	public Image getSmallImage() {
		return Images.getImageRegistry().get(getSmallIconId());
	}
	
	public ImageDescriptor getSmallIcon(){
		return Images.getImageDescriptor(getSmallIconId());
	}
	
	public String[] getCategories() {
		return new String[]{ getString("FILTER_GROUP_ENCRYPTION") };
	}

}
