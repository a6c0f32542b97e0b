/*
 * Describes the ClearTrust authorization filter to the editor: its palette name, one authorization
 * category, and the icon id "cleartrust_tab", which both the registry image and the descriptor
 * look up. Its property pages are, in order, ClearTrustAuthZPage and the log page from
 * createLogPage.
 */
package com.fenlefen.client.manager.filter.cleartrust;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;
import com.fenlefen.config.ConfigContext;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStoreException;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class ClearTrustAuthZGUIFilter extends DefaultGUIFilter implements ClearTrustConstants {

	public ClearTrustAuthZGUIFilter() {
	}

	/**
	 * Adds nothing to the inherited attach behaviour and only delegates.
	 */
	public void filterAttached(ConfigContext ctx,Entity e) throws EntityStoreException {
		super.filterAttached(ctx, e);
	}
	
	public String getSmallIconId() {
		return "cleartrust_tab";
	}

	public Image getSmallImage() {
		return Images.getImageRegistry().get(getSmallIconId());
	}
	
	public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor(getSmallIconId());
	}
	
	public String[] getCategories() {
		return new String[]{getString("FILTER_GROUP_AUTHORIZATION")}; 
	}

	public Vector getPropertyPages() {
		Vector pages = new Vector();
		
		pages.add(new ClearTrustAuthZPage());
		pages.add(createLogPage());
		return pages;
	}

	public String getTypeName() {
		return getString("CLEARTRUST_PALETTE_NAME");
	}

}
