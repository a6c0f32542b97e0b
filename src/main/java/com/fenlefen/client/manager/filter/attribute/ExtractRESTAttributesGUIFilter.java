/*
 * Palette entry for REST attribute extraction. It passes "extract_rest_attributes" to the adapter
 * constructor, while getSmallIconId returns "extract_attributes". getPage supplies an
 * ExtractRESTAttributesPage.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class ExtractRESTAttributesGUIFilter extends DefaultGUIFilterAdapter
{
	public ExtractRESTAttributesGUIFilter()
	{
		super("extract_rest_attributes");
	}

    public String getSmallIconId()
    {
        return "extract_attributes";
    }

    protected FenlefenPage getPage() 
    {
        return new ExtractRESTAttributesPage();
    }
    
	public String[] getCategories() 
	{
		return new String[] { ___2("FILTER_GROUP_ATTRIBUTE") };
	}
	
	public String getTypeName() 
	{
		return ___2("EXTRACT_REST_ATTRS_PALETTE_NAME");
	}
}
