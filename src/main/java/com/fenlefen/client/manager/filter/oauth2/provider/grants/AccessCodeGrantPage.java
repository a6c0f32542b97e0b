/*
 * Wizard page for the access code grant filter. It is titled and described through ___2, marked
 * complete at once, and its controls are built from an XML resource in this package.
 */
package com.fenlefen.client.manager.filter.oauth2.provider.grants;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class AccessCodeGrantPage extends FenlefenPage 
{
	public AccessCodeGrantPage() 
	{
		super("AccessCodeGrantPage");
		setTitle(___2("ACCESS_CODE_GRANT_TITLE"));
		setDescription(___2("ACCESS_CODE_GRANT_DESCRIPTION"));
		setPageComplete(true);
	}
	
	@Override
	public void createControl(Composite parent) 
	{
		InputStream is = null;
		try
		{
			is = getClass().getResourceAsStream("accesscodegrantpage.xml");
			Composite container = render(parent, is);
			setControl(container);
		}
		finally
		{
			// This runs even if render throws; closeQuietly accepts null and hides close errors.
			IOUtils.closeQuietly(is);
		}
	}
	
	@Override
	public String getHelpID() 
	{
		return "com.fenlefen.rcp.policystudio.oauth.help.oauth_accesscode_grant_help";
	}
}
