/*
 * Filter for HTTP headers built on the content filtering filter: it keeps the parent's categories
 * but supplies its own type name, icon and page list, with the HTTP header page first and the log
 * page second.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.contentfiltering.ContentFilteringGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class HttpHeaderAttrContentGUIFilter extends ContentFilteringGUIFilter{

	private static final String HTTP_HEADERS_PALETTE_NAME = "HTTP_HEADERS_PALETTE_NAME";
	public HttpHeaderAttrContentGUIFilter(){
		
	}
	
	@Override
	public Vector getPropertyPages() {
		Vector pages = new Vector();
		HTTPHeaderAttrContentPage httpHeaders = new HTTPHeaderAttrContentPage();
		pages.add(httpHeaders);
		pages.add(createLogPage());
		return pages;
	}
	
	@Override
	public String getTypeName() {
		return __(HTTP_HEADERS_PALETTE_NAME);
	}
	
	@Override
	public String[] getCategories() {
		// returns as it defined in super type.
		return super.getCategories(); 
	}
	
	@Override
	public String getSmallIconId() {
		// One icon id feeds both getSmallImage and getSmallIcon, so changing it here changes both.
		return "http_header";
	}
	
	@Override
	public Image getSmallImage() {
		return Images.get(getSmallIconId());
	}
	
	@Override
	public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor(getSmallIconId());
	}

}
