/*
 * Builds the first wizard page of the connection filter. The constructor binds the page to
 * CONNECTION_ENTITY and sets its title and description from resource keys. createControl then
 * renders the page's widgets from the connection_page.xml resource that sits beside this class.
 */
package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

/**
 * Provides the first page for Connection Filter
 */  

public class ConnectionPage extends FenlefenPage implements NetConstants {
    public ConnectionPage() {
        super(CONNECTION_ENTITY);
        setTitle(___2(CONNECTION_TITLE));
        setDescription(___2(CONNECTION_DESCRIPTION));
        // The page is marked complete from the start, so the wizard does not wait on input here
        // before allowing finish.
        setPageComplete(true);
    }
    
    public void createControl(Composite parent) {
        InputStream is = null;
        
        // Closing in finally releases the stream even if render throws, and closeQuietly also
        // accepts a null stream when the resource is missing.
        try {
            is = getClass().getResourceAsStream("connection_page.xml");
            Composite panel = render(parent, is);  
            setControl(panel);
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.connection_help";
    }
}
