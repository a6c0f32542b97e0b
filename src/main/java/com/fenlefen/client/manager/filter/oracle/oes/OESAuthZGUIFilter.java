/*
 * Describes the OES authorization filter for the palette. It supplies a shared small filter icon,
 * the entitlements-server category and a display name, plus two property pages: the authorization
 * page and then the log page.
 */
package com.fenlefen.client.manager.filter.oracle.oes;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class OESAuthZGUIFilter  extends DefaultGUIFilter 
{
	@Override
	public String  getSmallIconId()
	{
		return "filter_small";
	}
	
	@Override
	public Image getSmallImage()
	{
		// Both image getters resolve the same id, so changing getSmallIconId changes the image and
		// the descriptor together.
		return Images.getImageRegistry().get(getSmallIconId());
	}
	
	@Override
	public ImageDescriptor getSmallIcon()
	{
		return Images.getImageDescriptor(getSmallIconId());
	}
	
	@Override
	public String[] getCategories() 
	{
		return new String[]{getString("ORACLE_ENTITLEMENTS_SERVER_CATEGORY")};
	}
	
	@Override
	public Vector getPropertyPages() 
	{
		// A new Vector with fresh page instances is built on each call, authorization page first
		// and log page second.
		Vector pages = new Vector();
		pages.add(new OESAuthZPage());
		pages.add(createLogPage());
		return pages;
	}
	
	@Override
	public String getTypeName() {
		return getString("ORACLE_ENTITLEMENTS_SERVER_AUTHZ_PALETTE");
	}
}
