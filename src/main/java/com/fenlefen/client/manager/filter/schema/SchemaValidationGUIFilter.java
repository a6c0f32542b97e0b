/*
 * The GUI filter entry for schema validation. Its small image and icon descriptor both come from
 * the "xsd" id. Its property pages are a SchemaValidationPage followed by the log page. Its
 * palette name is read from the GENERATE_SCHEMA_PALETTE_NAME resource key.
 */
package com.fenlefen.client.manager.filter.schema;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.contentfiltering.ContentFilteringGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class SchemaValidationGUIFilter extends ContentFilteringGUIFilter implements SchemaConstants
{	
	public SchemaValidationGUIFilter()
	{
	}
	
	public String getSmallIconId()
	{
		return "xsd";
	}

	public Image getSmallImage()
	{
		// The image and the descriptor both derive from getSmallIconId, so overriding that one
		// method changes both.
		return Images.getImageRegistry().get(getSmallIconId());
	}

	public ImageDescriptor getSmallIcon()
	{
		return Images.getImageDescriptor(getSmallIconId());
	}

	public Vector getPropertyPages()
	{
		// The pages are listed in this order: schema validation settings first, then the log page.
		Vector pages = new Vector();
		pages.add(new SchemaValidationPage());
		pages.add(createLogPage());
		return pages;
	}
	
	public String getTypeName()
	{
		return getString(GENERATE_SCHEMA_PALETTE_NAME);
	}
}
