/*
 * Describes the SAML authentication-extraction filter for the editor palette. It gives one icon
 * id, which both the registry image and the image descriptor are fetched by, its single
 * authentication category and a display name. Its property pages are the extraction page followed
 * by a log page, in that order.
 */
package com.fenlefen.client.manager.filter.saml;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class SamlAuthNExtractGUIFilter extends DefaultGUIFilter implements SamlConstants {
	public SamlAuthNExtractGUIFilter() {
	}

	public String getSmallIconId() {
	    return "saml";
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
			___2("FILTER_GROUP_AUTHENTICATION")
		};
	}

	public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add(new SamlAuthNExtractPage());
		pages.add(createLogPage());
		return pages;
	}

	public String getTypeName() {
		return ___2("SAML_AUTHN_PALETTE_NAME");
	}
}
