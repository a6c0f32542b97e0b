/*
 * Builds the create-REST-request page by rendering the layout described in
 * create_rest_request_page.xml, loaded as a resource next to this class. The page starts out
 * marked complete.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class CreateRESTRequestPage extends FenlefenPage {

	public CreateRESTRequestPage() {
        super("CreateRESTRequestFilter");
        this.setTitle(___2("CREATE_REST_TITLE"));
        this.setDescription(___2("CREATE_REST_DESCRIPTION"));
        this.setPageComplete(true);
	}

	@Override
	public void createControl(Composite parent) {
		
		// The stream is declared outside try so that finally can close it even when render throws.
		InputStream is = null;
		try {
			is = getClass().getResourceAsStream("create_rest_request_page.xml");
			Composite panel = render(parent, is);
			setControl(panel);
		} finally {
			// closeQuietly accepts null and swallows close errors, so a missing resource causes no
			// extra failure here.
			IOUtils.closeQuietly(is);
		}
	}
	
	@Override
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.create_rest_request_help";
	}
	
}
