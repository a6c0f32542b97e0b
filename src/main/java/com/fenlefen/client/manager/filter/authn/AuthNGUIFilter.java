/*
 * Shared base for authentication filter definitions. Every subclass gets the "user_tab" icon, its
 * image from the image registry and the single authentication category, unless it overrides these
 * methods.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import org.eclipse.swt.graphics.Image;

/**
 * Common base for the authentication filters' GUI definitions.
 */
public abstract class AuthNGUIFilter extends DefaultGUIFilter {

	/**
	 * A private copy of the value also declared in AuthNConstants; getCategories passes it to
	 * ___2.
	 */
	private static final String FILTER_GROUP_AUTHENTICATION = "FILTER_GROUP_AUTHENTICATION";
	
	@Override
	public String getSmallIconId() {
		return "user_tab";
	}

	/* (non-Javadoc)
	 * @see com.fenlefen.client.manager.filter.DefaultGUIFilter#getSmallImage()
	 */
	@Override
	public Image getSmallImage() {
		return Images.getImageRegistry().get(getSmallIconId());
	}

	@Override
	public String[] getCategories() {
		return new String[] { ___2(FILTER_GROUP_AUTHENTICATION) };
	}

}
