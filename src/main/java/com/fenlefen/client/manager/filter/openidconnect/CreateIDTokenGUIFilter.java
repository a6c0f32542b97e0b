/*
 * Registers the ID-token creation filter in the palette under the OpenID category, with a
 * CreateIDTokenFilterPage as its configuration page.
 */
package com.fenlefen.client.manager.filter.openidconnect;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class CreateIDTokenGUIFilter extends DefaultGUIFilterAdapter{

	public CreateIDTokenGUIFilter() 
	{
		super("token"); 
		this.setCategories(new String[]{getString("OPENID_PALETTE_NAME")});
		this.setTypename(this.getString("OPENID_CREATE_CLAIM_FILTER"));
	}
	
	@Override
	public String[] getCategories()
	{
		// Builds a fresh array on each call from the localized palette name, not the array the
		// constructor set.
		return new String[]{getString("OPENID_PALETTE_NAME")};
	}
	
	@Override
	protected FenlefenPage getPage() 
	{
		return new CreateIDTokenFilterPage();
	}
}
