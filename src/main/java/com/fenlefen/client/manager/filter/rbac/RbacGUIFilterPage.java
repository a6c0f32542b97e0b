/*
 * A wizard page whose controls are rendered from the page.xml resource in this class's package. It
 * counts as complete from construction onward.
 */
package com.fenlefen.client.manager.filter.rbac;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class RbacGUIFilterPage extends FenlefenPage {
   
	public RbacGUIFilterPage() {
		super ( "RbacGUIFilterPage");
		setTitle(___2("RBAC_TITLE"));
		setDescription(___2("RBAC_DESCRIPTION"));
		setPageComplete(true);
	}

	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.rbac_filter_help"; 
	}
	
	public void createControl(Composite parent)
    {
    	// The stream is closed in the finally block even when render throws. closeQuietly also
    	// accepts null, which getResourceAsStream returns if page.xml is missing.
    	InputStream is = null;
    	try {
    	    is = this.getClass().getResourceAsStream("page.xml");
    	    Composite panel = render(parent, is);
    	    setControl(panel);
    	} finally {
    	    IOUtils.closeQuietly(is);
    	}  	
    }

}
