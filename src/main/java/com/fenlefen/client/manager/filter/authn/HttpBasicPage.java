/*
 * Wizard page for HTTP Basic authentication. It stacks the name, shared HTTP settings, repository
 * selector and invalid-attempt sections in one column. The shared settings come from an
 * HttpBaseAttribute built with type "BASIC", so the page shows the client-retry checkbox instead
 * of the digest timeout spinner.
 */
package com.fenlefen.client.manager.filter.authn;

import com.fenlefen.client.manager.util.SWTUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class HttpBasicPage extends AuthNRepositoryPage implements AuthNConstants {

    public HttpBasicPage()  {
        super("httpBasicFilter");
        setTitle(___2("HTTP_BASIC_TITLE"));
        setDescription(___2("HTTP_BASIC_DESCRIPTION"));
        setPageComplete(true);
    }

    public boolean performFinish() {
        // Defers to the AuthNRepositoryPage implementation, unlike FormAuthnFilterPage, which
        // returns true directly.
        return super.performFinish();
    }

    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NULL);
        container.setLayout(new GridLayout());
        
        // The call order fixes the vertical order of the sections, and setControl is called only
        // after all of them are built.
        createNamePanel(container);
        createHttpBasePanel(container);
        createRepositoryPanel(container, "HttpBasicFilter");
        createInvalidAttemptPanel(container);
        
        setControl(container);
    }
      
    private void createHttpBasePanel(Composite parent) {
        Composite container = new Composite(parent, SWT.NULL);
        container.setLayout(new GridLayout());
        container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
        
        // The HttpBaseAttribute builds all its widgets inside container during construction. It is
        // then registered on the page as a single attribute.
        HttpBaseAttribute httpbase = new HttpBaseAttribute("HttpBasicFilter", getManager(), container, "BASIC");
        httpbase.setLayoutData(SWTUtil.getFillSpanGrid(1));
        addAttribute(httpbase);
    }
    
    @Override
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.http_basic_help";
    }
}
