/*
 * Describes the HTTP response status filter in the content filtering category. It shows the
 * "ruler" icon, takes its name from a translation key, and is set up through two pages in order:
 * the status page, then the shared log page.
 */
package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.Images;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class HTTPResponseStatusGUIFilter extends ContentFilteringGUIFilter {

	public String getSmallIconId() {
		return "ruler";
	}
	
	public Image getSmallImage(){
		return Images.getImageRegistry().get(getSmallIconId());
	}
	
	public ImageDescriptor getSmallIcon(){
		return Images.getImageDescriptor(getSmallIconId());
	}
	
	public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add(new HTTPResponseStatusPage());
		pages.add(createLogPage());		
		return pages;
	}
	
	public String getTypeName(){
		return translate("HTTP_RESPONSE_STATUS_FILTER");
	}

}
