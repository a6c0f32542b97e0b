/*
 * A resolver filter with the icon id "resolver_action" whose property pages are a new SOAP-action
 * page followed by the log page.
 */
package com.fenlefen.client.manager.filter.resolve;

import java.util.Vector;

public class SOAPActionGUIFilter extends ResolverGUIFilter {

	public SOAPActionGUIFilter() {
		super();
	}

	public String getSmallIconId() {
		return "resolver_action";
	}

	public Vector getPropertyPages() {
		Vector pages = new Vector();
		pages.add( new SOAPActionPage() );
		pages.add( createLogPage() );
		return pages;
	}
}
