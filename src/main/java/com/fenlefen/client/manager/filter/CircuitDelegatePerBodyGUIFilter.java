package com.fenlefen.client.manager.filter;

import com.fenlefen.client.manager.Images;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Per-body variant of the circuit delegate. It changes only the icon, the palette name and the
 * property page.
 */
public class CircuitDelegatePerBodyGUIFilter extends CircuitDelegateGUIFilter {

	/**
	 * Get all the categories that this filter will go into.
	 * 
	 * @return <code>String[]</code> - The category names
	 */
	public String[] getCategories() {
		return new String[] { getString("FILTER_GROUP_CIRCUIT") };
	}

	/**
	 * Get the icon ID for this filter's small icon.
	 * 
	 * @return <code>String</code> - The ID of the small icon.
	 */
	public String getSmallIconId() {
		return "body_unzip";
	}

	/**
	 * Get the small image for this filter.
	 * 
	 * @return <code>Image</code> - The small image.
	 */
	public Image getSmallImage() {
		return Images.getImageRegistry().get(getSmallIconId());
	}

	/**
	 * Get the icon for this filter.
	 * 
	 * @return <code>ImageDescriptor</code> - The small icon.
	 */
	public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor(getSmallIconId());
	}

	/**
	 * Get the property pages that this filter
	 * holds.
	 * 
	 * @return <code>Vector<code> - A list of FenlefenPages
	 * 
	 */
	public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add(new CircuitDelegatePerBodyPage());
		pages.add(createLogPage());
		return pages;
	}


	public String getTypeName() {
		return getString("POLICY_SHORTCUT_PER_BODY_PALETTE_NAME");
	}

}
