/*
 * Declares a filter entry under the certificate category, with an icon looked up by a fixed id, a
 * find-certificate page plus the log page, and a localized palette name.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class FindCertificateGUIFilter extends DefaultGUIFilter implements CertConstants
{
	public String getSmallIconId()
	{
		return "find_cert";
	}

	/**
	 * The image comes from the shared registry under the same id that getSmallIcon uses for the
	 * descriptor.
	 */
	public Image getSmallImage()
	{
		return Images.getImageRegistry().get(getSmallIconId());
	}

	public ImageDescriptor getSmallIcon()
	{
		return Images.getImageDescriptor(getSmallIconId());
	}

	public String[] getCategories()
	{
		return new String[]{i18n("FILTER_GROUP_CERTIFICATE")};
	}

	/**
	 * The order is the page order: find page first, then the log page.
	 */
	public Vector getPropertyPages()
	{
		Vector pages = new Vector();
		pages.add(new FindCertificatePage());
		pages.add(createLogPage());
		return pages;
	}

	public String getTypeName()
	{
		return i18n("FIND_CERTIFICATE_PALETTE_NAME");
	}

}
