/*
 * Describes the MIME type filter in the content filtering category. It uses the "attachment" icon,
 * takes its display name from a translation key, and is set up through the MIME type page followed
 * by the shared log page.
 */
package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.Images;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class MimeTypeGUIFilter extends ContentFilteringGUIFilter {

	private static final String MIME_FILTER_PALETTE_NAME = "MIME_FILTER_PALETTE_NAME";

	public String getSmallIconId() {
		return "attachment";
	}
	
	public Image getSmallImage(){
		return Images.getImageRegistry().get(getSmallIconId());
	}
	
	public ImageDescriptor getSmallIcon(){
		return Images.getImageDescriptor(getSmallIconId());
	}
	
	public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add(new MimeTypePage());
		pages.add(createLogPage());
		return pages;
	}
	
	public String getTypeName(){
		return translate(MIME_FILTER_PALETTE_NAME);
	}
	
}
