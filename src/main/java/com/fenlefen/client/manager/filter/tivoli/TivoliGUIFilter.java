package com.fenlefen.client.manager.filter.tivoli;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Palette filter for Tivoli authorization with a Tivoli page and the standard logging page.
 */
public class TivoliGUIFilter extends DefaultGUIFilter
                             implements TivoliConstants
{
    /**
     * Method called when the filter is attached to a process
     * @param context the configuration context
     * @param ctxEntity the context entity
     */
    @Override
    public void filterAttached(ConfigContext context, Entity ctxEntity) throws EntityStoreException
    {
        // Adds no steps of its own beyond the default attach handling.
        super.filterAttached( context, ctxEntity );
    }

    /**
     * @return String the name of SWT icon
     */
    @Override
    public String getSmallIconId()
    {
        // Same id serves as the key for both the registry image and the descriptor below.
        return "ibm";
    }

    /**
     * @return Image the small image
     */
    @Override
    public Image getSmallImage()
    {
        return Images.getImageRegistry().get( getSmallIconId() );
    }

    /**
     * @return ImageDescriptor the small image
     */
    @Override
    public ImageDescriptor getSmallIcon()
    {
        return Images.getImageDescriptor( getSmallIconId() );
    }


    /**
     * get the category this filter belongs to
     * @return String the i18n String
     */
    @Override
    public String[] getCategories()
    {
        // Places the filter in the authorization palette group.
        return new String[] {getString( FILTER_GROUP_AUTHORIZATION )}; 
    }

    /**
     * @return Vector of JFace TrayDialogPage objects
     */
    @Override
    public Vector getPropertyPages()
    {
        // Order sets the page order: Tivoli settings first, then logging.
        Vector pages = new Vector();
        // page for a tivoli filter
        pages.add( new TivoliPage() );
        // common properties page
        pages.add( createLogPage() );
        return pages;
    }

    /**
     * get the name of this filter (i.e. its identifier in the palette)
     * @return String the filter name
     */
    @Override
    public String getTypeName()
    {
        return getString( TIVOLI_PALETTE_NAME );
    }
    
}
