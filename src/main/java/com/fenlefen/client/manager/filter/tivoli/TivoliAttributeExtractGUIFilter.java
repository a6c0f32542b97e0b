/*
 * Describes the Tivoli attribute extraction filter to the editor. It supplies the palette name,
 * the attribute filter category and an icon registered under the id "ibm". It also supplies the
 * property pages: the attribute extraction page, then the log page.
 */
package com.fenlefen.client.manager.filter.tivoli;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.client.manager.filter.attribute.AttributeConstants;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * GUI filter for extracting Tivoli attributes.
 */

public class TivoliAttributeExtractGUIFilter extends DefaultGUIFilter implements AttributeConstants
{
    public String getSmallIconId()
    {
        return "ibm";
    }

    public Image getSmallImage()
    {
        // Image and descriptor are both keyed by getSmallIconId, so changing that id changes both.
        return Images.getImageRegistry().get(getSmallIconId());
    }

    public ImageDescriptor getSmallIcon() {
        return Images.getImageDescriptor(getSmallIconId());
    }

    public String[] getCategories() {
        return new String[]{___2("FILTER_GROUP_ATTRIBUTE")};
    }

    public Vector getPropertyPages() {
        Vector v = new Vector();

        v.add(new TivoliAttributeExtractPage());
        v.add(createLogPage());
        return v;
    }

    public String getTypeName()
    {
        return ___2("TIVOLI_ATTRIBUTE_PALETTE_NAME");
    }



}
