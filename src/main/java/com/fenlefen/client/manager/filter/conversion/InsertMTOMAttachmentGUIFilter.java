/*
 * Describes the insert-MTOM-attachment filter to the editor: icon id, category under the
 * conversion group, palette name and its property pages. The "xml_node_add" icon id is shared with
 * ExtractMTOMContentGUIFilter, so both filters show the same image.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class InsertMTOMAttachmentGUIFilter extends DefaultGUIFilter implements ConversionConstants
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
        // The category array has a single entry, placing the filter only under the conversion
        // group.
        return new String[] { ___2(FILTER_GROUP_CONVERSION) };
    }
    
    @Override
	public Vector getPropertyPages()
    {
        Vector pages = new Vector();
        // InsertMTOMAttachmentPage is the first property page, followed by the log page from the
        // base class.
        pages.add(new InsertMTOMAttachmentPage());
        pages.add(createLogPage());
        return pages;
    }
    
    @Override
	public String getTypeName()
    {
        return ___2("INSERT_MTOM_ATTACHMENT_PALETTE_NAME");
    }
}
