/*
 * Describes the Sophos virus filter to the GUI. The icon id "sophos" is used to fetch both the
 * registry image and its descriptor. The filter is listed in the virus group, and its editor has
 * two pages.
 */
package com.fenlefen.client.manager.filter.virus;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class SophosGUIFilter extends DefaultGUIFilter implements VirusConstants{

	
	public SophosGUIFilter() {
		super();
	}
	
	
	public String getSmallIconId(){
		return "sophos";
	}
	public Image getSmallImage(){
		return (Images.getImageRegistry().get(getSmallIconId()));
	}
	
	public ImageDescriptor getSmallIcon(){
		return(Images.getImageDescriptor(getSmallIconId()));
	}
	
	
	public String[] getCategories() {
		return new String[] { getString("FILTER_GROUP_VIRUS")};
	}


	/**
	 * The Sophos settings page is added before the shared log page. Each call creates a new Vector
	 * and new page instances.
	 */
	public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add(new SophosPage());
		pages.add(createLogPage());
		return pages;
	}

	public String getTypeName(){ return getString("SOPHOS_PALETTE_NAME"); }
}
