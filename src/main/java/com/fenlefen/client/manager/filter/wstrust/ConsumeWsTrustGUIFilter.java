/*
 * Describes a GUI filter whose single icon id, "wstrust_consume", drives both image lookups, with
 * display strings taken from keys passed to ___2.
 */
package com.fenlefen.client.manager.filter.wstrust;

import com.fenlefen.client.manager.Images;
import com.fenlefen.client.manager.filter.DefaultGUIFilter;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class ConsumeWsTrustGUIFilter extends DefaultGUIFilter  {

	public ConsumeWsTrustGUIFilter() {
	}

	/**
	 * Both getSmallImage and getSmallIcon use this id as their lookup key.
	 */
	public String getSmallIconId() {
		return "wstrust_consume";
	}

	public Image getSmallImage() {
		return Images.getImageRegistry().get(getSmallIconId());
	}

	public ImageDescriptor getSmallIcon() {
		return Images.getImageDescriptor(getSmallIconId());
	}

	public String[] getCategories() {
		return new String[]{___2("CONSUME_WS_TRUST_CATEGORY_GROUP")};
	}

	public Vector getPropertyPages() {
		// Each call builds new pages, with ConsumeWsTrustPage ahead of the log page.
		Vector pages = new Vector();
		pages.add(new ConsumeWsTrustPage());
		pages.add(createLogPage());
		return pages;
	}

	public String getTypeName() {
		return ___2("CONSUME_WS_TRUST_PALETTE_NAME");
	}

}
