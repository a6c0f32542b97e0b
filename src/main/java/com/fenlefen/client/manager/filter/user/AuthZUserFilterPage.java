/*
 * A wizard page whose controls are built by render from "AuthZUser_page.xml", which is loaded from
 * beside this class. The page is marked complete as soon as it is made, and performFinish always
 * succeeds without storing anything.
 */
package com.fenlefen.client.manager.filter.user;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

//this page handles the configuration of the filter which is
//filled in by the User
public class AuthZUserFilterPage extends FenlefenPage 
{
	public AuthZUserFilterPage()
	{
		super("authzuser_filter_page");
		setTitle(_("AUTHZ_USER_TITLE"));
		setDescription(_("AUTHZ_USER_DESCRIPTION"));
		setPageComplete(true);
	}

	@Override
	public String getHelpID() 
	{
		return "com.fenlefen.rcp.policystudio.filter.help.authz_user_filter_help";
	}

	@Override
	public void createControl(Composite parent) 
	{
		InputStream is = null;
		try {
			is = getClass().getResourceAsStream("AuthZUser_page.xml");
			Composite panel = render(parent, is);
			setControl(panel);
		}
		finally {
			// Runs in finally so the stream is released even if render throws; closeQuietly also
			// accepts null when the resource is not found.
			IOUtils.closeQuietly(is);
		}
	}
	
	private String getAttributeValue(String name)
	{
		return getScreenAttributes().getAttribute(name).getCurrentValue().getData();
	}	

	public boolean performFinish()
	{
		return true;
	}
}
