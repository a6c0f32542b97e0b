package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * The GUI Filter for the Threatening Content filter. This class is
 * responsible for integrating all the UI components with the GUIFilter. In
 * specific, this class constructs the property pages required to configure
 * the filter.
 */
public class ThreateningContentGUIFilter extends DefaultGUIFilter {

	public ThreateningContentGUIFilter() {
	}

	public String getSmallIconId() {
		return "attachment";
	}

	/**
	 * The image and the descriptor both use the "attachment" id, so the palette and the tree show
	 * the same icon.
	 */
	public Image getSmallImage() {
		return Images.getImageRegistry().get(getSmallIconId());
	}

	public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor(getSmallIconId());
	}

	public String[] getCategories() {
		return new String[] { getString("FILTER_GROUP_CONTENT_FILTERING") };
	}

	/**
	 * Pages appear in this order: the threatening-content settings page first, then the standard
	 * log page.
	 */
	public Vector getPropertyPages() {
		Vector<FenlefenPage> pages = new Vector<FenlefenPage>();
		pages.add(new ThreateningContentPage());
		pages.add(createLogPage());
		return pages;
	}

	public String getTypeName() {
		return getString("GENERATE_TC_PALETTE_NAME");
	}
}
