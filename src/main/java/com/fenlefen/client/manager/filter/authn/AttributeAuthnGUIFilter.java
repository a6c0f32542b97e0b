/*
 * Defines how the attribute authentication filter appears in the editor. The icon id "single_user"
 * feeds both the image and the descriptor lookups, and the category and palette name come from
 * ___2. The property pages are the attribute authentication page followed by the log page.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class AttributeAuthnGUIFilter extends DefaultGUIFilter {

	@Override
	public String getSmallIconId() {
		return "single_user";
	}

	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.filter.DefaultGUIFilter#getSmallImage()
	 */
	@Override
	public Image getSmallImage() {
		return Images.getImageRegistry().get(getSmallIconId());
	}

	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.filter.DefaultGUIFilter#getSmallIcon()
	 */
	@Override
	public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor( getSmallIconId() );
	}

	@Override
	public String[] getCategories() {
		return new String[] { ___2("FILTER_GROUP_AUTHENTICATION") };
	}

	@Override
	public Vector getPropertyPages() {
		Vector pages = new Vector();
		// The filter's own page comes first, then the log page, and the pages are shown in this
		// order.
		pages.add( new AttributeAuthnPage() );
		pages.add( createLogPage() );
		return pages;
	}

	@Override
	public String getTypeName() {
		return ___2("ATTRIBUTE_AUTHN_PALETTE_NAME");
	}

}
