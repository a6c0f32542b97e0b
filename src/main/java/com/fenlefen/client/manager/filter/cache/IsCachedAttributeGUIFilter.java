/*
 * Supplies the palette entry for the cache filter that checks whether an attribute is cached: its
 * small icon, localized type name, the cache category, and its property pages. The two icon
 * getters share a single icon id.
 */
package com.fenlefen.client.manager.filter.cache;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class IsCachedAttributeGUIFilter extends DefaultGUIFilter{
	
	public String getSmallIconId(){
		return "cache_is_in_cache";
	}
	
	 public Image getSmallImage(){
	      return Images.getImageRegistry().get(getSmallIconId());
	 }
		 
	 public ImageDescriptor getSmallIcon(){
	     return Images.getImageDescriptor(getSmallIconId());
	 }


	public String[] getCategories(){
		return new String[]{
			localize("FILTER_GROUP_CACHE")
		};
	}

	/**
	 * A new Vector on each call, holding the attribute page followed by the log page from
	 * createLogPage.
	 */
	public Vector getPropertyPages(){
 
		Vector pages = new Vector();

	  	pages.add(new IsCachedAttributePage());
	  	pages.add(createLogPage());
	  	return pages;
	 }

	 public String getTypeName(){
	 	return localize("IS_CACHED_ATTRIBUTE_PALLETTE_NAME");
	 }
  
}
