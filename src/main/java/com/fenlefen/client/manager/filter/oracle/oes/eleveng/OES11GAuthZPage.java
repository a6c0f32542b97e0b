/*
 * Defines the authorization filter's settings page, whose controls come from an XML layout
 * rendered in createControl; the constructor marks it complete, so it does not wait on user input.
 */
package com.fenlefen.client.manager.filter.oracle.oes.eleveng;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class OES11GAuthZPage extends FenlefenPage{

	public OES11GAuthZPage(){
		super("OES11GAuthZPage");
		setTitle(___2("OES_AUTHORIZATION_TITLE"));
		setDescription(___2("OES_AUTHORIZATION_DESCRIPTION"));
		setPageComplete(true);
	}
	
	public String getHelpID(){
		return "com.fenlefen.rcp.policystudio.filter.help.oes11g_authz_help";
	}
	
	@Override
	public void createControl(Composite parent) {
		// The relative resource name resolves against this class's package; closeQuietly in the
		// finally block closes the stream even if render throws, and accepts a null stream.
		InputStream is = null;
		try{
			is = this.getClass().getResourceAsStream("oes11g_authz_page.xml");

		    Composite panel = render(parent, is);
		    setControl(panel);
			}finally{
				IOUtils.closeQuietly(is);
			}
	}

}
