/*
 * Builds the path parameter filter page from the PathParameter_page.xml resource next to this
 * class and installs the rendered panel as the page control. The page is marked complete from
 * construction.
 */
package com.fenlefen.client.manager.filter.net;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

/**
 * GUI for the PathParameterFilter filter.
 * 
 */
public class PathParameterFilterPage extends FenlefenPage {

    public PathParameterFilterPage() {
        super("path_parameter_filter_page");
        setTitle(getString("PATH_PARAMETER_TITLE"));
        setDescription(getString("PATH_PARAMETER_DESCRIPTION"));
        setPageComplete(true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.fenlefen.client.manager.wizard.FenlefenPage#getHelpID()
     */
    @Override
    public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.path_parameter_filter_help";
    }

    public void createControl(Composite parent) {
        InputStream is = null;
        try {
            is = getClass().getResourceAsStream("PathParameter_page.xml");
            Composite panel = render(parent, is);
            setControl(panel);
        } finally {
            // Runs in finally, so the stream is closed even if rendering throws. closeQuietly also
            // accepts a null stream when the resource is not found.
            IOUtils.closeQuietly(is);
        }
    }
}
