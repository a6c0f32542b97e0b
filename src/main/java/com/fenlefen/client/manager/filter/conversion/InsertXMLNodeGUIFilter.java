/*
 * Describes the palette entry for the insert-XML-node filter: an icon found under one id in the
 * shared image registry, the conversion category, a palette name, and two property pages, the
 * node-insertion page followed by the log page.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class InsertXMLNodeGUIFilter extends DefaultGUIFilter implements ConversionConstants {
	
	public String getSmallIconId() {
	
		return "xml_node_add";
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
		v.add(new InsertXMLNodePage());
		v.add(createLogPage());
		return v;
	}
	

	public String getTypeName() {
		
		return ___2("INSERT_XML_NODE_PALETTE_NAME");
	}
}
