/*
 * Describes the create-REST-request filter to the editor: icon id "http_add", category under the
 * conversion group, palette name and its property pages. Both image lookups go through
 * getSmallIconId, so one id drives the Image and the ImageDescriptor.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class CreateRESTRequestGUIFilter extends DefaultGUIFilter implements ConversionConstants
{
    @Override
	public String getSmallIconId() {
        return "http_add";
    }

    @Override
	public Image getSmallImage() {
        return Images.getImageRegistry().get(getSmallIconId());
    }

    @Override
	public ImageDescriptor getSmallIcon() {
        return Images.getImageDescriptor(getSmallIconId());
    }
    
    @Override
	public String[] getCategories()
    {
        // Uses the FILTER_GROUP_CONVERSION constant, whose value is the same key CompoundGUIFilter
        // passes as a literal.
        return new String[] { ___2(FILTER_GROUP_CONVERSION) };
    }
    
    @Override
	public Vector getPropertyPages()
    {
        Vector pages = new Vector();
        // The request settings page comes first and the log page from the base class second.
        pages.add(new CreateRESTRequestPage());
        pages.add(createLogPage());
        return pages;
    }
    
    @Override
	public String getTypeName()
    {
        return ___2("CREATE_REST_PALETTE_NAME");
    }
}
