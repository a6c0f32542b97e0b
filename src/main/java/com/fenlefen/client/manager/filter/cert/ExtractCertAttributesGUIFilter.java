/*
 * Registers a filter whose property pages are the attribute-extraction page followed by the shared
 * log page, and gives it a localized palette name.
 */
package com.fenlefen.client.manager.filter.cert;

import java.util.Vector;

public class ExtractCertAttributesGUIFilter extends CertGUIFilter
{
	public Vector getPropertyPages()
	{
		Vector pages = new Vector();
		pages.add(new ExtractCertAttributesPage());
		pages.add(createLogPage());
		return pages;
	}

	public String getTypeName()
	{
		return i18n("EXTRACT_CERT_ATTRIBUTES_PALETTE_NAME");
	}
}
