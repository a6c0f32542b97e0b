package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

/**
 * Policy Studio GUI object for the WS-Security Username Token framework.
 *
 */
public class WsUsernameTokenPage extends FenlefenPage {

    /**
     * Constructs and sets the title and description text against the GUI
     */
    public WsUsernameTokenPage() {
        // This name identifies the page.
        super("WsUsernameTokenFilter");
        setTitle(getString("WS_USERNAME_TOKEN_TITLE"));
        setDescription(getString("WS_USERNAME_TOKEN_DESCRIPTION"));
        setPageComplete(true);
    }

    /*
     * (non-Javadoc)
     * @see com.fenlefen.client.manager.wizard.FenlefenPage#getHelpID()
     */
    
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.ws_username_help";
    }

    /*
     * @see com.fenlefen.client.manager.wizard.FenlefenPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    
    public void createControl(Composite parent) {
    	// The page layout is read from the XML resource next to this class, so the file must be on
    	// the classpath under that name.
    	Composite panel = render(parent, getClass().getResourceAsStream("ws-security-username-token-page.xml"));
        setControl(panel);
    } 
    
}
