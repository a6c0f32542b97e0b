/*
 * Supplies the palette entry for the SMTP filter: the "mail" icon as both image and descriptor, a
 * single category and the type name. It also supplies two property pages, an SmtpPage followed by
 * the log page from createLogPage.
 */
package com.fenlefen.client.manager.filter.smtp;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class SmtpGUIFilter extends DefaultGUIFilter
{
	public String getSmallIconId()
	{
		return "mail";
	}

	public Image getSmallImage()
	{
		return Images.get(getSmallIconId());
	}

	public ImageDescriptor getSmallIcon()
	{
		return Images.getImageDescriptor(getSmallIconId());
	}
	
	public String[] getCategories() {
		String[] categories = { ___2("SMTP_GROUP_NAME") };
		return categories;
	}
	
	public Vector getPropertyPages()
	{
		Vector v = new Vector();
		v.add(new SmtpPage());
		v.add(createLogPage());
		return v;
	}
	
	public String getTypeName() {
        return ___2("SMTP_PALETTE_NAME"); 
    }
}
