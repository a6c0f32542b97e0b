/*
 * Palette entry for WSS header block extraction: the constructor sets the localized type name and
 * attribute category, and getPage opens an ExtractWssHeaderBlockPage.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class ExtractWssHeaderBlockGUIFilter extends DefaultGUIFilterAdapter 
{

	public ExtractWssHeaderBlockGUIFilter() 
	{
		super("extract_attributes");
		setTypename(___2("EXTRACT_WSS_HEADER_BLOCK_FILTER_NAME"));
		setCategories(new String[] { ___2("FILTER_GROUP_ATTRIBUTE") });
	}
	
	protected FenlefenPage getPage() 
	{
		return new ExtractWssHeaderBlockPage();
	}
}
