package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 *	Base Class for all Child Filters of Category Content Filtering
 *	A child filter of Content Filtering will check for specific attributes of a message
 *
 */
public abstract class ContentFilteringGUIFilter extends DefaultGUIFilter{

	/**
	 * Resource key for the palette category, passed through translate() rather than shown as is.
	 */
	private static final String FILTER_GROUP_CONTENT_FILTERING = "FILTER_GROUP_CONTENT_FILTERING";

	/**
	 * Subclasses override this id; getSmallImage and getSmallIcon both look it up, so overriding
	 * it alone changes both.
	 */
	public String getSmallIconId() {
		return "content_filtering";
	}
	
	public Image getSmallImage(){
		return Images.getImageRegistry().get(getSmallIconId());
	}
	
	public ImageDescriptor getSmallIcon(){
		return Images.getImageDescriptor(getSmallIconId());
	}
	
	
	/**
	 * Every content filtering filter is listed under this one translated category.
	 */
	public String[] getCategories(){
		return new String[] {translate(FILTER_GROUP_CONTENT_FILTERING)};
	}
}
