/*
 * Describes the extract-MTOM-content filter to the editor: icon id, category under the conversion
 * group, palette name and its property pages. It uses the same "xml_node_add" icon id as
 * InsertMTOMAttachmentGUIFilter.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class ExtractMTOMContentGUIFilter extends DefaultGUIFilter implements ConversionConstants
{
    @Override
	public String getSmallIconId() {
        return "xml_node_add";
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
        // The category array has a single entry, so the filter appears only under the conversion
        // group.
        return new String[] { ___2(FILTER_GROUP_CONVERSION) };
    }
    
    @Override
	public Vector getPropertyPages()
    {
        Vector pages = new Vector();
        // The extraction page is shown before the log page supplied by the base class.
        pages.add(new ExtractMTOMContentPage());
        pages.add(createLogPage());
        return pages;
    }
    
    @Override
	public String getTypeName()
    {
        return ___2("EXTRACT_MTOM_CONTENT_PALETTE_NAME");
    }
}
