/*
 * Palette entry for the generate-key filter. It extends DefaultGUIFilter directly and repeats the
 * crypt icon and encryption category itself.
 */
package com.fenlefen.client.manager.filter.crypt;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class GenerateKeyGUIFilter extends DefaultGUIFilter {

	@SuppressWarnings("unchecked")
	public Vector getPropertyPages() {
		Vector v = new Vector();
		v.add(new GenerateKeyFilterPage());
		v.add(createLogPage());
		return v;
	}

	public String getSmallIconId() {
		return "crypt";
	}

	public Image getSmallImage() {
		return Images.get(getSmallIconId());
	}

	public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor(getSmallIconId());
	}

	public String[] getCategories() {
		return new String[] { getString("FILTER_GROUP_ENCRYPTION") };
	}

	public String getTypeName() {
		return getString("GENERATE_KEY_PALETTE_NAME");
	}
}
