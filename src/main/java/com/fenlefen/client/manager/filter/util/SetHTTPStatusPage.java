/*
 * Configuration page for the HTTP status filter, with controls rendered from the
 * SetHTTPStatus_page.xml resource beside this class.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class SetHTTPStatusPage extends FenlefenPage
{
    public SetHTTPStatusPage()
    {
        super("sethttpstatus");
        setTitle(___2("HTTP_STATUS_PAGE_TITLE"));
        setDescription(___2("HTTP_STATUS_PAGE_DESC"));
        // Completion is set up front, so finishing does not depend on input here.
        setPageComplete(true);
    }

    /**
     *@param name identifier for wizard page
     */
    public SetHTTPStatusPage(String name)
    {
        // Only passes the name on, leaving title, description and completion at the base page's
        // defaults.
        super(name);
    }

    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.http_status_code_help";
    }

    public void createControl(Composite parent)
    {
         // The resource stream is handed to render and is not closed here.
         Composite panel =  render(parent,getClass().getResourceAsStream("SetHTTPStatus_page.xml"));
         setControl(panel);
    }
}
