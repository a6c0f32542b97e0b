/*
 * Palette entry for timestamp extraction: it uses the "extract_attributes" key, the attribute
 * category and a localized type name, and opens an ExtractTimestampPage.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class ExtractTimestampGUIFilter extends DefaultGUIFilterAdapter 
{

	public ExtractTimestampGUIFilter() 
	{
		super("extract_attributes");
	}
	
	protected FenlefenPage getPage() 
	{
		return new ExtractTimestampPage();
	}
	
	public String[] getCategories() 
	{
		return new String[] { ___2("FILTER_GROUP_ATTRIBUTE") };
	}
	
	public String getTypeName() 
	{
		return ___2("EXTRACT_TIMESTAMP_FILTER");
	}
}
