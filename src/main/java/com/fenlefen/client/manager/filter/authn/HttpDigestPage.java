/*
 * Wizard page for HTTP Digest authentication, with the same section order as HttpBasicPage: name,
 * shared HTTP settings, repository selector and invalid attempts. The shared settings come from an
 * HttpBaseAttribute built with type "DIGEST". That variant adds a required session-timeout spinner
 * limited to 0–5000 and leaves out the client-retry checkbox.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.util.SWTUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class HttpDigestPage extends AuthNRepositoryPage implements AuthNConstants {

    
    public HttpDigestPage()  {
        super("httpDigestFilter");
        setTitle(___2("HTTP_DIGEST_TITLE"));
        setDescription(___2("HTTP_DIGEST_DESCRIPTION"));
        setPageComplete(true);
    }

    public boolean performFinish() {
        // Defers to the AuthNRepositoryPage implementation of performFinish.
        return super.performFinish();
    }


    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NULL);
        container.setLayout(new GridLayout());
     
        // The sections appear top to bottom in call order, and setControl runs once all of them
        // exist.
        createNamePanel(container);
        createHttpBasePanel(container);
        createRepositoryPanel(container, "HttpDigestFilter");
        createInvalidAttemptPanel(container);
      
        setControl(container);
    }
      
    private void createHttpBasePanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NULL);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        container.setLayout(layout);
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        
        // Passing "DIGEST" makes the attribute's type comparison add the timeout spinner. Any
        // other string would produce the Basic layout.
        HttpBaseAttribute httpbase = new HttpBaseAttribute("HttpDigestFilter", getManager(), container, "DIGEST");
        httpbase.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
        
        addAttribute(httpbase);
    }
    
    @Override
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.http_digest_help";
    }
}
