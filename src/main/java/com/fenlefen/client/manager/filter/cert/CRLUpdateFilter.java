/*
 * Builds a filter's pages as a CRLUpdatePage followed by a log page. The update page is titled and
 * described by the subclass's getPageTitle and getPageDescription.
 */
package com.fenlefen.client.manager.filter.cert;

import java.util.Vector;

public abstract class CRLUpdateFilter extends CertGUIFilter {

	public abstract String getPageTitle();
	
	public abstract String getPageDescription();
	
	public Vector getPropertyPages()
	{
		Vector pages = new Vector();
		pages.add(new CRLUpdatePage(getPageTitle(), getPageDescription()));
		pages.add(createLogPage());
		return pages;
	}

}
