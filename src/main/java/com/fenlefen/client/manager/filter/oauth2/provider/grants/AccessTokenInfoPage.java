/*
 * Wizard page for the access token info filter. It is titled through ___2, complete from
 * construction, and its controls are rendered from an XML resource next to the class.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.grants;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class AccessTokenInfoPage extends FenlefenPage 
{
	public AccessTokenInfoPage() 
	{
		super("AccessTokenInfoPage");
		setTitle(___2("ACCESS_TOKEN_INFO_TITLE"));
		setDescription(___2("ACCESS_TOKEN_INFO_DESCRIPTION"));
		setPageComplete(true);
	}
	
	@Override
	public void createControl(Composite parent) 
	{
		InputStream is = null;
		try
		{
			is = getClass().getResourceAsStream("accesstokeninfopage.xml");
			Composite container = render(parent, is);
			setControl(container);
		}
		finally
		{
			// The stream is released whether or not render succeeds, and a null stream is
			// accepted.
			IOUtils.closeQuietly(is);
		}
	}
	
	@Override
	public String getHelpID() 
	{
		return "com.fenlefen.rcp.policystudio.oauth.help.oauth_accesstoken_info_help";
	}
}
