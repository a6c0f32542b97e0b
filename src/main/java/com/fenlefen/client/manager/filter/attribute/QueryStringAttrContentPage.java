package com.fenlefen.client.manager.filter.attribute;

/**
 * Settings page for the query string content filter. Unlike the header and message pages it keeps
 * the base page's "allow unspecified" option.
 */
public class QueryStringAttrContentPage extends AttrContentFilterPage {

	private static final String QUERY_STRING_TITLE = "QUERY_STRING_TITLE";
	private static final String QUERY_STRING_DESCRIPTION = "QUERY_STRING_DESCRIPTION";

	public QueryStringAttrContentPage() {
		super("query_string");
		setTitle(__(QUERY_STRING_TITLE));
		setDescription(__(QUERY_STRING_DESCRIPTION));
		// Starts complete, so the page does not hold back finishing before the user edits
		// anything.
		setPageComplete(true);
	}

	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.query_string_help";
	}
}
