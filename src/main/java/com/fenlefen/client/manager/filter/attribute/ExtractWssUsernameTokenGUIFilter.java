/*
 * Describes a filter registered under the "extract_attributes" key: it supplies one name page with
 * a localized title, description and help ID, gives a localized type name, and places the filter
 * in the attribute group.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class ExtractWssUsernameTokenGUIFilter extends DefaultGUIFilterAdapter{

	public ExtractWssUsernameTokenGUIFilter() {
		super("extract_attributes");
	}

	protected FenlefenPage getPage() {
		return createNamePage("extract_wss_username_token",
                __("EXTRACT_WSS_USERNAME_TOKEN_PAGE_TITLE"), 
                __("EXTRACT_WSS_USERNAME_TOKEN_PAGE_DESC"),
                "com.fenlefen.rcp.policystudio.filter.help.extract_wss_username_token_help");
	}

	public String[] getCategories() {
		return new String[]{__("FILTER_GROUP_ATTRIBUTE")};
	}

	public String getTypeName() {
		return __("EXTRACT_WSS_USERNAME_TOKEN_FILTER_NAME");
	}
}
