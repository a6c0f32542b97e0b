/*
 * Describes how the GSS initiator filter appears in the editor: a small icon under the kerberos
 * id, a category and a type name from resource strings, and two property pages.
 */
package com.fenlefen.client.manager.filter.gss;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class GssInitiatorGUIFilter extends DefaultGUIFilter
{

    @Override
    public String getSmallIconId()
    {
        return "kerberos";
    }
	
    @Override
	public Image getSmallImage() {
		// Both image getters look up the id from getSmallIconId, so changing that id moves the
		// registry image and the descriptor together.
		return Images.getImageRegistry().get(getSmallIconId());
	}

	@Override
	public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor(getSmallIconId());
	}
	
	@Override
	public String[] getCategories()
	{
		return new String[] {getString("GSS_INITIATOR_CATEGORY_GROUP")};
	}
	
    @Override
	public Vector getPropertyPages() {
		// The GSS settings page is added before the logging page that the base class builds.
		Vector pages = new Vector();
		pages.add(new GssInitiatorPage());
		pages.add(createLogPage());
		return pages;
	}

	public String getTypeName() {
		return getString("GSS_INITIATOR_PALETTE_NAME");
	}
}
