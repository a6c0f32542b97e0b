/*
 * Supplies the palette entry for a cache filter that builds a message key: its small icon,
 * localized type name, the cache category, and the property pages the editor gets. getSmallImage
 * and getSmallIcon both read the same icon id.
 */
package com.fenlefen.client.manager.filter.cache;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class CreateMessageKeyGUIFilter extends DefaultGUIFilter{
	
	public String getSmallIconId(){
		return "cache_create_cache_key";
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
	 * A new Vector is built on each call: the key settings page first, then the log page from
	 * createLogPage.
	 */
	public Vector getPropertyPages(){

		Vector pages = new Vector();

	  	pages.add(new CreateMessageKeyPage());
	  	pages.add(createLogPage());
	  	return pages;
	}

	 public String getTypeName(){
	 	return localize("CREATE_MESSAGE_KEY_PALLETTE_NAME");
	 }
  
}
