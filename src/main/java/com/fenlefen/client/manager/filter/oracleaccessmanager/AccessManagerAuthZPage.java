/*
 * Provides the authorization filter's settings page, built by rendering an XML layout resource
 * found beside this class; it is marked complete at construction and performFinish returns true
 * unconditionally.
 */
package com.fenlefen.client.manager.filter.oracleaccessmanager;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class AccessManagerAuthZPage extends FenlefenPage{

	public AccessManagerAuthZPage(){
		super("authz_oracle_access_manager");
		setTitle(___2("ORACLE_ACCESS_MANAGER_AUTHZ_TITLE"));
		setDescription(___2("ORACLE_ACCESS_MANAGER_AUTHZ_DESCRIPTION"));
		setPageComplete(true);
	}
	
	public boolean performFinish() {
		return true;
	}
	
	@Override
	public void createControl(Composite parent) {
		// closeQuietly in the finally block closes the stream whether or not render throws, and
		// tolerates a null stream.
		InputStream is = null;
		try{
			is = this.getClass().getResourceAsStream("oam_authz_filter.xml");			
		    Composite panel = render(parent, is);
		    setControl(panel);
			}finally{
				IOUtils.closeQuietly(is);
			}
	}
	
	public String getHelpID(){
		return "com.fenlefen.rcp.policystudio.filter.help.oracle_access_manager_authorization_help";
	}

}
