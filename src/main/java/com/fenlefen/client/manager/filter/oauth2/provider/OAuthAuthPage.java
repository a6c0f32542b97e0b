/*
 * Wizard page whose form comes from an XML resource loaded beside this class. It starts out
 * complete, and the resource stream is closed in a finally block whether or not rendering
 * succeeds.
 */
package com.fenlefen.client.manager.filter.oauth2.provider;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class OAuthAuthPage extends FenlefenPage{

	public OAuthAuthPage() {
		super("OAuthAuthPage");
		setTitle(getString("FILTER_TITLE"));
		setDescription(getString("FILTER_DESCRIPTION"));
		setPageComplete(true);
	}

	@Override
	public void createControl(Composite parent) {
		InputStream is = null;
		try{
			is = getClass().getResourceAsStream("oauthauthorizationpage.xml");
			Composite container = render(parent, is);
			setControl(container);
		}finally{
			// Does nothing on a null stream, and swallows any close error.
			IOUtils.closeQuietly(is);
		}
	}

	public String getHelpID() {
		return "oauthAuthPage.help";
	}

}
