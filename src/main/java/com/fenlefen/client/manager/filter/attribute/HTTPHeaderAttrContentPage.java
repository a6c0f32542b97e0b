/*
 * Wizard page for the HTTP header form of the attribute content filter; it reuses the base page
 * with its own key, localized title, description and help ID, and leaves out the allow-unspecified
 * option.
 */
package com.fenlefen.client.manager.filter.attribute;

import org.eclipse.swt.widgets.Group;

public class HTTPHeaderAttrContentPage extends AttrContentFilterPage {

	private static final String HTTP_HEADER_TITLE = "HTTP_HEADER_TITLE";
	private static final String HTTP_HEADER_DESCRIPTION = "HTTP_HEADER_DESCRIPTION";
	public HTTPHeaderAttrContentPage() {
		super("http_header");
		setTitle(__(HTTP_HEADER_TITLE));
		setDescription(__(HTTP_HEADER_DESCRIPTION));
		setPageComplete(true);
	}
	
	/*
	 * Overridden empty so that this page shows no allow-unspecified option.
	 * */
	public void createAllowUnspecified(Group group){}
	
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.http_header_help";
	}
}
