/*
 * Describes a log filter in the GUI. One icon id, "log_filter", drives both the image descriptor
 * and the registry image. The filter is listed under one category, its context menu offers only
 * deletion, and its property pages are a single name page tied to a help id.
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

public class LogGUIFilter extends DefaultGUIFilter 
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
		return Images.getImageRegistry().get( getSmallIconId() );
	}
	
	@Override
	public String[] getCategories()
	{
		// A new array on every call, so a caller can change it without touching the filter.
		return new String[] { ___2(FILTER_GROUP_LOG) };
	}

	@Override
	public void createContextMenu( IMenuManager menuManager, Manager manager )
	{
		menuManager.add( new DeleteFilterAction(this) );
	}
	
	/**
	 * A new Vector on every call, holding one page built by createNamePage with this filter's
	 * title, description and help id.
	 */
	@Override
	public Vector getPropertyPages()
	{
		Vector pages = new Vector();
		pages.add( createNamePage("generic_name_page", ___2("LOG_POINT_PAGE_TITLE"), ___2("LOG_POINT_PAGE_DESC"), "com.fenlefen.rcp.policystudio.filter.help.log_point_help" ) );
		return pages;
	}	

}
