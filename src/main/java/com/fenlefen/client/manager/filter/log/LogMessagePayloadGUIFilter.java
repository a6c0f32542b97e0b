/*
 * Shares the icon, the category and the delete-only context menu of the plain log filter, but its
 * property pages are a LogMessagePayloadPage followed by the page from createLogPage, in that
 * order.
 */
package com.fenlefen.client.manager.filter.log;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.actions.DeleteFilterAction;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class LogMessagePayloadGUIFilter extends DefaultGUIFilter 
{
	private static final String FILTER_GROUP_LOG = "FILTER_GROUP_LOG";

	@Override
	public String getSmallIconId()
	{
		return "log_filter";
	}
	
	@Override
	public ImageDescriptor getSmallIcon()
	{
		return Images.getImageDescriptor( getSmallIconId() );
	}
	
	@Override
	public Image getSmallImage()
	{
		// Looks up the image in the shared registry under the same id that getSmallIcon uses, so
		// the two stay in step if the id changes.
		return Images.getImageRegistry().get( getSmallIconId() );
	}
	
	@Override
	public String[] getCategories()
	{
		return new String[] { ___2(FILTER_GROUP_LOG) };
	}
	
	@Override
	public void createContextMenu( IMenuManager menuManager, Manager manager )
	{
		menuManager.add( new DeleteFilterAction(this) );
	}
	
	@Override
	public Vector getPropertyPages()
	{
		// A new Vector on every call, each time with a new LogMessagePayloadPage.
		Vector pages = new Vector();
		pages.add( new LogMessagePayloadPage() );
		pages.add( createLogPage() );
		return pages;
	}
}
