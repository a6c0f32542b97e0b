package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * <p>
 * This is the GUIFilter for ValidateREST.
 * </p>
 */
public class ValidateRESTGUIFilter extends DefaultGUIFilter {

    /**
     * Get the id for the icon loaded up in Images for this dialog.
     *
     * @return the ID of the Icon
     */
    public String getSmallIconId(){
        return "content_filtering";
    }

    /**
     * Get the image for this filter.
     *
     * @return smallIcon.
     */
    public Image getSmallImage(){
        // Uses the same icon ID as getSmallIcon, so the image and the descriptor always match.
        return Images.getImageRegistry().get(getSmallIconId());
    }

    /**
     * Get the color icon descriptors if present.
     *
     * @return the icon descriptor
     */
    public ImageDescriptor getSmallIcon(){
        return Images.getImageDescriptor(getSmallIconId());
    }

	/**
	 *	Fetches the pages for the create wizard. Namely, which pages
	 *	should be loaded for the Validate REST Dialog.
	 *
	 *	@return the pages for the wizard
	 */
	public Vector getPropertyPages(){
		// The order of the pages sets their wizard order: the Validate REST settings come first,
		// then the log page.
		Vector pages = new Vector();
		pages.add(new ValidateRESTPage());
		pages.add(createLogPage());
		return pages;
	}

	/**
	 *	Get the name of this filter used by the gui tree.
	 *
	 *	@return the VALIDATE_REST_PALETTE_NAME string resource
	 */
	public String getTypeName(){
		return getString("VALIDATE_REST_PALETTE_NAME");
	}

	/**
	 *	Get the categories that contain this filter. This
	 *	is the set of groups that the filter will be placed under
	 *	in the gui filter palettte.
	 *
	 *	@return the categories, i.e Content Filters
	 */
	public String[] getCategories(){
		// A filter may sit in several palette groups; this one is placed only in content
		// filtering.
		return new String[] {
			getString("FILTER_GROUP_CONTENT_FILTERING")
		};

	}
}
