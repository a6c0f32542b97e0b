/*
 * Supplies the palette details for an attribute-extraction filter. Both image getters resolve the
 * same "extract_attributes" id through the shared Images registry. The category and type name are
 * localized through ___2. getPropertyPages returns two pages: the extraction page first, then the
 * log page built by the superclass.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class FenlefenAttributeExtractGUIFilter extends DefaultGUIFilter implements AttributeConstants
{
    @Override
    public String getSmallIconId()
    {
        return "extract_attributes";
    }

    @Override
    public Image getSmallImage()
    {
        return Images.getImageRegistry().get(getSmallIconId());
    }

    @Override
    public ImageDescriptor getSmallIcon()
    {
        return Images.getImageDescriptor(getSmallIconId());        
    }
    
    @Override
    public String [] getCategories()
    {
        return new String [] {___2("FILTER_GROUP_ATTRIBUTE")};
    }
    
	@Override
	public Vector getPropertyPages()
	{
		Vector pages = new Vector();
		pages.add(new FenlefenAttributeExtractPage());
		pages.add(createLogPage());
		return pages;
	}
	
	@Override
	public String getTypeName() {
		return ___2("FENLEFEN_ATTRIBUTE_PALETTE_NAME"); //$NON-NLS-1$		
	}
}
