/*
 * Describes the JSON schema validation filter for the palette. It gives the icon looked up by the
 * json id, the content-filtering category and the display name. Its property pages are the
 * validation page followed by the shared log page, in that order.
 */
package com.fenlefen.client.manager.filter.schema;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class JSONSchemaValidationGUIFilter extends DefaultGUIFilter {

	public String getSmallIconId(){
		return "json";
	}

	public Image getSmallImage(){
		return Images.getImageRegistry().get(getSmallIconId());
	}

	public ImageDescriptor getSmallIcon(){
		return Images.getImageDescriptor(getSmallIconId());
	}

	public String[] getCategories(){
		return new String[]{getString("FILTER_GROUP_CONTENT_FILTERING")};
	}

	public Vector getPropertyPages(){
		Vector pages = new Vector();
		pages.add(new JSONSchemaValidationPage());
		pages.add(createLogPage());

		return pages;
	}

	public String getTypeName(){
		return getString("JSON_SCHEMA_PALETTE_NAME");
	}
}
