/*
 * Configuration page for the response status filter, complete from the start, with controls
 * rendered from the SetResponseStatus_page.xml resource beside this class.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class ResponseStatusPage extends FenlefenPage
{
    public ResponseStatusPage()
    {
        // This name identifies the page within its wizard.
        super("setresponsestatus");
        setTitle(___2("RS_STATUS_PAGE_TITLE"));
        setDescription(___2("RS_STATUS_PAGE_DESC"));
        // Completion is set up front, so finishing does not wait on any input here.
        setPageComplete(true);
    }

    public String getHelpID()
    {
        return "com.fenlefen.rcp.policystudio.filter.help.response_status_help";
    }

    public void createControl(Composite parent)
    {
        // The resource stream is passed directly to render and is not closed here.
        Composite panel =  render(parent,getClass().getResourceAsStream("SetResponseStatus_page.xml"));
         setControl(panel);
    }
}
