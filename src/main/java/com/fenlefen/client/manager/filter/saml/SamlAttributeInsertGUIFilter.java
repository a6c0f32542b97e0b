/*
 * Describes the attribute-insertion filter for the editor palette. It gives one icon id, which
 * both the registry image and the image descriptor are fetched by, a single attribute category and
 * a display name. Its property pages are the insertion page followed by a log page.
 */
package com.fenlefen.client.manager.filter.saml;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class SamlAttributeInsertGUIFilter extends DefaultGUIFilter implements SamlConstants {
	public SamlAttributeInsertGUIFilter() {
	}

	public String getSmallIconId() {
	    return "insert_attributes";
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
		pages.add(new SamlAttributeInsertPage());
		pages.add(createLogPage());
		return pages;
	}

	public String getTypeName() {
		return ___2("SAML_ATTRIBUTE_INSERT_PALETTE_NAME");
	}
}
