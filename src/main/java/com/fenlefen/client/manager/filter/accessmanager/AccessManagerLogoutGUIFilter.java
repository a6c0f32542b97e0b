/*
 * Describes the logout filter type to the editor: its icon, category, palette name and pages. Its
 * first page is the shared AccessManagerAttributeNamePage with the logout title, description and
 * help id, followed by the inherited log page. The SSO token validation filter uses the same page
 * class with its own texts.
 */
package com.fenlefen.client.manager.filter.accessmanager;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class AccessManagerLogoutGUIFilter extends DefaultGUIFilter {

	public String getSmallIconId() {
		return "sun_logo";
	}

	public Image getSmallImage() {
		// The image and the descriptor share the id from getSmallIconId.
		return Images.getImageRegistry().get(getSmallIconId());
	}

	public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor(getSmallIconId());
	}

	public String[] getCategories() { 
		return new String[]{___2("SUN_ACCESS_MANAGER_CATEGORY")}; 
	}  


	public Vector getPropertyPages() {
		Vector propertyPages = new Vector();
		propertyPages.add(new AccessManagerAttributeNamePage(___2("SUN_ACCESS_MANAGER_LOGOUT_TITLE"), 
				___2("SUN_ACCESS_MANAGER_LOGOUT_DESCRIPTION"), 
				"com.fenlefen.rcp.policystudio.filter.help.sun_access_manager_logout_help"));  
		propertyPages.add(createLogPage());
		return propertyPages;
	} 	

	public String getTypeName() { 
    	return ___2("SUN_ACCESS_MANAGER_LOGOUT_PALETTE_NAME"); 
	}
}
