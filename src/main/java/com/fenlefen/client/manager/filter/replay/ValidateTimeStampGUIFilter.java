/*
 * Defines the timestamp validation filter. Its image and its descriptor are both looked up under
 * the icon id "saml", and its category and type name come from ___2 keys. It supplies two property
 * pages.
 */
package com.fenlefen.client.manager.filter.replay;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class ValidateTimeStampGUIFilter extends DefaultGUIFilter {

	public ValidateTimeStampGUIFilter()
	{
		super();
	}

	public String getSmallIconId()
	{
		return "saml";
	}

	public Image getSmallImage() {
		return Images.getImageRegistry().get( getSmallIconId() );
	}

	public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor( getSmallIconId() );
	}

	public String[] getCategories()
	{
		return new String[] { ___2("FILTER_GROUP_REPLAY") };
	}

	public Vector<FenlefenPage> getPropertyPages()
	{
		Vector<FenlefenPage> pages = new Vector<FenlefenPage>();
		FenlefenPage p = new ValidateTimeStampPage();
		// getDetailsPanel reads isPolicyDriven while building its widgets, so the flag is copied
		// onto the page right after construction, before createControl can run.
		p.setPolicyDriven(isPolicyDriven);
		pages.add(p);
		// The order is fixed: the timestamp page first, then the log page from createLogPage.
		pages.add( createLogPage() );
		return pages;
	}

	public String getTypeName()
	{
		return ___2("VALIDATE_TIMESTAMP_FILTER");
	}

}
