/*
 * Abstract base for the OAuth filter types in these files. It fixes one icon id and one palette
 * category, and leaves the property pages and type name to each subclass.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.grants;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public abstract class OAuthGUIFilter extends DefaultGUIFilter
{
	@Override
	public String getSmallIconId()
	{
		return "oauth2_img";
	}

	@Override
	public Image getSmallImage()
	{
		// Both image getters derive from getSmallIconId, so overriding that id changes all three
		// together.
		return Images.getImageRegistry().get(getSmallIconId());
	}

	@Override
	public ImageDescriptor getSmallIcon()
	{
		return Images.getImageDescriptor(getSmallIconId());
	}

	@Override
	public String[] getCategories()
	{
		// A new single-element array is built on each call, holding the result of ___2 for
		// OAUTH_PALETTE_NAME.
		return new String[]
		{ ___2("OAUTH_PALETTE_NAME") };
	}


}
