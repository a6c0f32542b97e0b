package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.Images;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 *	Messages can be restricted based on their size in bytes.
 *	<br>
 *	Two configurable limits can be set, at least X bytes, <br>
 *	or at most Y bytes, or they can be combined.
 */
public class MessageSizeGUIFilter extends ContentFilteringGUIFilter {
	
	/**
	 * Resource key, translated for the palette name.
	 */
	private static final String MESSAGE_SIZE_PALETTE_NAME = "MESSAGE_SIZE_PALETTE_NAME";

	public String getSmallIconId() {
		return "ruler";
	}
	
	public Image getSmallImage(){
		return Images.getImageRegistry().get(getSmallIconId());
	}
	
	public ImageDescriptor getSmallIcon(){
		return Images.getImageDescriptor(getSmallIconId());
	}
	
	/**
	 * Size page first, then the shared log page.
	 */
	public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add(new MessageSizePage());
		pages.add(createLogPage());
		return pages;
	}
	
	public String getTypeName(){
		return translate( MESSAGE_SIZE_PALETTE_NAME );
	}

}
