/*
 * Builds the wizard page for creating an ID token. The constructor sets a localized title and
 * description, and createControl renders the controls from an XML layout read from the classpath
 * beside this class, then closes the stream.
 */
package com.fenlefen.client.manager.filter.openidconnect;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class CreateIDTokenFilterPage extends FenlefenPage {
	
	public CreateIDTokenFilterPage() 
	{
		super("CreateIDTokenFilterPage");
		setTitle(this.getString("CREATE_IDTOKEN_TITLE"));
		setDescription(this.getString("CREATE_IDTOKEN_DESCRIPTION"));
	}
	
	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.oauth.help.openid_create_idtoken_filter_help";
	}

	@Override
	public void createControl(Composite parent) 
	{
		InputStream is = null;
		try 
		{
			is = this.getClass().getResourceAsStream("create_idtoken_filter_page.xml");
			Composite panel = this.render(parent,is);
            this.setControl(panel);
		}
		finally
		{
			// Commons IO closeQuietly ignores a null stream and swallows close errors, so this
			// runs even when the resource lookup returned null.
			IOUtils.closeQuietly(is);
		}
	}
}
