/*
 * Provides the SSO token validation filter's settings page: createControl renders an XML layout
 * resource found relative to this class's package and installs the result as the page control. The
 * page is complete from the start, and performFinish always returns true.
 */
package com.fenlefen.client.manager.filter.oracleaccessmanager;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class AccessManagerSSOTokenValidationPage extends FenlefenPage{

	public AccessManagerSSOTokenValidationPage(){
		super("sso_oracle_access_manager");
		setTitle(___2("ORACLE_ACCESS_MANAGER_SSO_TOKEN_VALIDATION_TITLE"));
		setDescription(___2("ORACLE_ACCESS_MANAGER_SSO_TOKEN_VALIDATION_DESCRIPTION"));
		setPageComplete(true);
	}
	
	public boolean performFinish() {
		return true;
	}
	
	@Override
	public void createControl(Composite parent) {
		// Declared outside the try so that finally can close it; closeQuietly also handles the
		// lookup having returned null.
		InputStream is = null;
		try{
			is = this.getClass().getResourceAsStream("oam_sso_token_validation_filter.xml");			
		    Composite panel = render(parent, is);
		    setControl(panel);
			}finally{
				IOUtils.closeQuietly(is);
			}
	}
	
	public String getHelpID(){
		return "com.fenlefen.rcp.policystudio.filter.help.oracle_access_manager_sso_token_validation_help";
	}
}
