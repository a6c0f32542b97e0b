/*
 * Describes the compound converter filter to the editor: its icon id, the category under the
 * conversion group, its palette name and its property pages. Both image lookups go through
 * getSmallIconId, so changing that id moves both the Image and the ImageDescriptor.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class CompoundGUIFilter extends DefaultGUIFilter
{
    @Override
	public String getSmallIconId() {
        return "compound_convert";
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
        return new String[] { ___2("FILTER_GROUP_CONVERSION") };
    }
    
    @Override
	public Vector getPropertyPages()
    {
        Vector pages = new Vector();
        // Pages are shown in list order: the CompoundPage settings first, then the log page from
        // the base class.
        pages.add(new CompoundPage());
        pages.add(createLogPage());
        return pages;
    }
    
    @Override
	public String getTypeName()
    {
        return ___2("COMPOUND_CONVERTER_PALETTE_NAME");
    }
}
