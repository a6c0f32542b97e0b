/*
 * Registers the time filter with the GUI under the key "time". Its category and type name are set
 * once in the constructor rather than through overridden getters. It supplies a new TimeFilterPage
 * for editing.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class TimeGUIFilter extends DefaultGUIFilterAdapter{
	
	public TimeGUIFilter(){
		super("time");
		setCategories(new String[] { getString("FILTER_GROUP_UTIL") });		
		setTypename(getString("TIME_PAGE_TITLE"));
	}

	protected FenlefenPage getPage(){
		return new TimeFilterPage();
	}
	
	/**
	 * The same id "time" is used to look up both the registry image and its descriptor.
	 */
	public String getSmallIconId(){
		return "time";
	}
	
	public Image getSmallImage(){
		return (Images.getImageRegistry().get(getSmallIconId()));
	}
	
	public ImageDescriptor getSmallIcon(){
		return(Images.getImageDescriptor(getSmallIconId()));
	}
	
}
