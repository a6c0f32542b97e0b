/*
 * Describes the JSON error filter for the editor, using the soapfault icon id for both the
 * registry image and its descriptor.
 */
package com.fenlefen.client.manager.filter.faulthandlers;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class JsonGUIFilter extends DefaultGUIFilter { 
	 
    public String getSmallIconId() { 
        return "soapfault"; 
    } 
 
    public Image getSmallImage() { 
        return Images.getImageRegistry().get(getSmallIconId()); 
    } 
 
    public ImageDescriptor getSmallIcon() { 
        return Images.getImageDescriptor(getSmallIconId()); 
    } 
  
    public String[] getCategories() { 
        return new String[] {___2("FAULT_HANDLERS")}; 
    } 

    public Vector getPropertyPages() { 
        Vector pages = new Vector(); 
        // Pages appear in this order: JSON error settings, then the log page; a fresh Vector and
        // fresh pages are built on each call.
        pages.add(new JsonErrorPage()); 
        pages.add(createLogPage()); 
        return pages; 
    } 
    
    public String getTypeName() { 
        return ___2("JSON_ERROR_TYPE");
    } 
      
}
