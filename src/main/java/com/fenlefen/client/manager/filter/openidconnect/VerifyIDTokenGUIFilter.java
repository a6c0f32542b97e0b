/*
 * Registers the ID-token verification filter under the OpenID palette category, with a
 * VerifyIDTokenFilterPage for configuration.
 */
package com.fenlefen.client.manager.filter.openidconnect;

import com.fenlefen.client.manager.filter.DefaultGUIFilterAdapter;
import com.fenlefen.client.manager.wizard.FenlefenPage;

public class VerifyIDTokenGUIFilter extends DefaultGUIFilterAdapter
{
	public VerifyIDTokenGUIFilter() 
	{
		super("token"); 
	}
	
	@Override
	public String[] getCategories() 
	{
		return new String[]{getString("OPENID_PALETTE_NAME")};
	}
	
	@Override
	protected FenlefenPage getPage() 
	{
		return new VerifyIDTokenFilterPage();
	}
	
	@Override
	public String getTypeName() {
		// The type name is looked up on each call, not set once in the constructor.
		return getString("OPENID_VERIFY_CLAIM_FILTER");
	}
}
