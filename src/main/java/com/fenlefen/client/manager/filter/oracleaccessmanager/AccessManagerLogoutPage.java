/*
 * Provides the logout filter's settings page, whose controls are rendered from an XML layout
 * resource in this class's package; the constructor marks it complete and performFinish returns
 * true, so the page adds no finish-time checks.
 */
package com.fenlefen.client.manager.filter.oracleaccessmanager;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class AccessManagerLogoutPage extends FenlefenPage{

	public AccessManagerLogoutPage(){
		super("logout_oracle_access_manager");
		setTitle(___2("ORACLE_ACCESS_MANAGER_LOGOUT_TITLE"));
		setDescription(___2("ORACLE_ACCESS_MANAGER_LOGOUT_DESCRIPTION"));
		setPageComplete(true);
	}
	
	public boolean performFinish() {
		return true;
	}
	
	@Override
	public void createControl(Composite parent) {
		// The stream is needed only for the render call; closeQuietly in finally closes it on both
		// normal and exceptional exit and accepts null.
		InputStream is = null;
		try{
			is = this.getClass().getResourceAsStream("oam_sso_logout_filter.xml");			
		    Composite panel = render(parent, is);
		    setControl(panel);
			}finally{
				IOUtils.closeQuietly(is);
			}
	}
	
	public String getHelpID(){
		return "com.fenlefen.rcp.policystudio.filter.help.oracle_access_manager_logout_help";
	}
}
