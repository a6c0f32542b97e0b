/*
 * Describes the palette entry for the security-policy layout filter. It supplies an icon id that
 * both image lookups resolve through the shared Images registry, a translated type name, and the
 * ordered list of property pages used to edit the filter.
 */
package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.Images;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class WsSecurityPolicyLayoutGUIFilter extends ContentFilteringGUIFilter
{
    @Override
    public String getSmallIconId()
    {
        return "wspolicy_layout";
    }

    @Override
    public Image getSmallImage()
    {
        return Images.getImageRegistry().get(
            getSmallIconId());
    }

    @Override
    public ImageDescriptor getSmallIcon()
    {
        return Images.getImageDescriptor(
            getSmallIconId());
    }

    /**
     * Return a vector of property pages for this filter.
     */
    @Override
    public Vector getPropertyPages()
    {
        // The layout settings page is added before the log page from createLogPage, so it is first
        // in the returned vector.
        Vector pages = new Vector();
        pages.add(new WsSecurityPolicyLayoutPage());
        pages.add(createLogPage());
        return pages;
    }

    /**
     *@return a translated name for the filter
     */
    @Override
    public String getTypeName()
    {
        return getMessage("WS_SECURITY_POLICY_LAYOUT_PALETTE_NAME");
    }
}
