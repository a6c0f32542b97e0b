/*
 * Defines the palette entry for a filter by passing the key "has_cert_expired" to the adapter and
 * setting its category and type name from localized resources. Its property page is a
 * CheckIfCertsWillExpirePage.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

/**
 * GUI interface for the Check If Certificates Will Expire filter
 */
public class CheckIfCertsWillExpireGUIFilter extends DefaultGUIFilterAdapter
{
	public CheckIfCertsWillExpireGUIFilter()
	{
		super("has_cert_expired");

		setCategories(new String[]{i18n("CHECK_GATEWAY_CERTS_GROUP")});
		setTypename(i18n("CHECK_GATEWAY_CERTS_FILTER"));
	}

	/**
	 * A new page instance is returned on each call, so no page state carries over between edits.
	 */
	protected FenlefenPage getPage()
	{
		return new CheckIfCertsWillExpirePage();
	}
}
