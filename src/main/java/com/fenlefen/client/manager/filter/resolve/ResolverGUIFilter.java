/*
 * Abstract base for resolver filters. It supplies a shared category from the FILTER_GROUP_RESOLVER
 * key. Both the icon image and the descriptor are resolved through getSmallIconId, so a subclass
 * that overrides only the id gets a matching image and descriptor; for example, "resolver_path" is
 * used for both.
 */
package com.fenlefen.client.manager.filter.resolve;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public abstract class ResolverGUIFilter extends DefaultGUIFilter {
	
	final static private String FILTER_GROUP_RESOLVER = "FILTER_GROUP_RESOLVER";
	
	public ResolverGUIFilter() {
		super();
	}

	public String getSmallIconId() {
		return "resolver";
	}

	public Image getSmallImage() {
		return Images.get( getSmallIconId() );
	}

	public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor( getSmallIconId() );
	}

	public String[] getCategories() {
		return new String[]{ ___2( FILTER_GROUP_RESOLVER )};
	}

}
