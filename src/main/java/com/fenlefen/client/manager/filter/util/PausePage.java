/*
 * Configuration page for the pause filter, whose controls are rendered from the Pause_page.xml
 * layout stored next to this class.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class PausePage extends FenlefenPage
{
    /**
     * Completion is not set here, so it stays at whatever the base page defaults to.
     */
    public PausePage()  {
        super("pausepage");
        setTitle(___2("PAUSE_PAGE_TITLE"));
        setDescription(___2("PAUSE_PAGE_DESC"));
    }

    public String getHelpID()
    {
        return"com.fenlefen.rcp.policystudio.filter.help.pause_filter_help";
    }

    public void createControl(Composite parent)
    {
        InputStream is = null;
        try
        {
            is = getClass().getResourceAsStream("Pause_page.xml");
            Composite panel = render(parent,is);
            setControl(panel);
        }
        finally {
            // Runs even when render throws, so the stream is always closed; closeQuietly also
            // accepts a null stream if the resource is missing.
            IOUtils.closeQuietly(is);
        }
    }
}
