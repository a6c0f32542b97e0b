/*
 * Describes the SAML attribute PDP filter for the editor palette. It gives one icon id, which both
 * the registry image and the image descriptor are fetched by, a single attribute category, a
 * display name, and property pages consisting of the PDP page followed by a log page.
 */
package com.fenlefen.client.manager.filter.saml;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class SamlAttributePdpGUIFilter extends DefaultGUIFilter implements SamlConstants {
	public SamlAttributePdpGUIFilter() {
	}

	/**
	 * Only delegates to the base class and adds no behaviour of its own, so attaching this filter
	 * behaves exactly like the default.
	 */
	public void filterAttached(ConfigContext ctx, Entity ent) throws EntityStoreException {
		super.filterAttached(ctx, ent);
	}

	public String getSmallIconId() {
	    return "samlpdp";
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
		pages.add(new SamlAttributePdpPage());
		pages.add(createLogPage());
		return pages;
	}

	public String getTypeName() {
		return ___2("SAML_ATTRIBUTE_PDP_PALETTE_NAME");
	}
}
