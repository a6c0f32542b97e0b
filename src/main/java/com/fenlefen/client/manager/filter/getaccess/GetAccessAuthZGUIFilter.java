package com.fenlefen.client.manager.filter.getaccess;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * 
 * Defines a GUI representation of a GetAccess Filter, and defines
 * the Wizard to launch.
 *
 */
public class GetAccessAuthZGUIFilter extends DefaultGUIFilter implements GetAccessConstants {
    
	/**
	 * @see com.fenlefen.client.manager.filter.DefaultGUIFilter#filterAttached(ConfigContext, Entity)
	 */
	public void filterAttached(ConfigContext ctx, Entity entity) throws EntityStoreException {
		// Only delegates, so attaching this filter behaves the same as for the base class.
		super.filterAttached(ctx, entity);
	}
	
	/**
	 * String value identifying small icon 
	 */
    public String getSmallIconId() {
        return "getaccess_tab";
    }

    /**
     * @see com.fenlefen.client.manager.filter.GUIFilter#getSmallImage()
     */
    public Image getSmallImage() {
        // Looks the image up in the shared registry by the same id that getSmallIcon uses, so the
        // two stay in step.
        return Images.getImageRegistry().get(getSmallIconId());
    }

    /**
     * @see com.fenlefen.client.manager.filter.GUIFilter#getSmallIcon()
     */
    public ImageDescriptor getSmallIcon() {
        return Images.getImageDescriptor(getSmallIconId());
    }

    
    /**
     * A list of the categories this particular Filter resides.
     */
	public String[] getCategories() {
		
		// The filter is listed only under the authorization group.
		return new String[] {getString("FILTER_GROUP_AUTHORIZATION")};
	}

	/**
	 * Pages (Wizards) involved in the add filter process.
	 */
	public Vector getPropertyPages() {
		
		// The list order sets the wizard page order: the GetAccess page first, then the log page.
		Vector pages = new Vector();

		pages.add(new GetAccessAuthZPage());
		pages.add(createLogPage());
		
		return pages;		
	}

	/**
	 * The name used to display the filter.
	 */
	public String getTypeName() {
		return getString("GETACCESS_PALETTE_NAME");
	}
}
