/*
 * Describes the attribute-extraction filter for the editor palette. It gives one icon id, which
 * both the shared registry image and the image descriptor are fetched by, a single attribute
 * category and a display name. Its property pages are the extraction page followed by a log page,
 * in that order.
 */
package com.fenlefen.client.manager.filter.saml;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class SamlAttribExtractGUIFilter extends DefaultGUIFilter implements SamlConstants {
	public SamlAttribExtractGUIFilter() {
	}

	public String getSmallIconId() {
	    return "extract_attributes";
	}
	
	public Image getSmallImage() {
	    ImageRegistry registry = Images.getImageRegistry();
	    return registry.get(getSmallIconId());
	}

	public ImageDescriptor getSmallIcon() {
	    return Images.getImageDescriptor(getSmallIconId());
	}

	public String[] getCategories() {
		return new String[] {
			___2("FILTER_GROUP_ATTRIBUTE")
		};
	}

	public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add(new SamlAttribExtractPage());
		pages.add(createLogPage());
		return pages;
	}

	public String getTypeName() {
		return ___2("SAML_ATTRIBUTE_EXTRACT_PALETTE_NAME");
	}
}
