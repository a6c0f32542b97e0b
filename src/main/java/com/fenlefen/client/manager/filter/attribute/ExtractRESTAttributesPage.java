/*
 * Wizard page for REST attribute extraction whose controls come entirely from
 * extract_rest_attributes_page.xml, turned into widgets by the inherited render method. The page
 * starts complete, and finishing always returns true.
 */
package com.fenlefen.client.manager.filter.attribute;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.eclipse.swt.widgets.Composite;

public class ExtractRESTAttributesPage extends FenlefenPage 
{
    public ExtractRESTAttributesPage() 
    {
        super("ExtractRESTAttributesPage");
        setTitle(___2("EXTRACT_REST_ATTRIBUTES_TITLE"));
        setDescription(___2("EXTRACT_REST_ATTRIBUTES_DESCRIPTION"));
        setPageComplete(true);
    }

    public String getHelpID() 
    {
        return "com.fenlefen.rcp.policystudio.filter.help.extract_rest_attributes_filter_help";
    }

    public void createControl(Composite parent) 
    {
        InputStream is = null;
        try 
        {
            is = getClass().getResourceAsStream("extract_rest_attributes_page.xml");
            Composite panel = render(parent, is);
            setControl(panel);
        } 
        finally 
        {
            // The stream is closed after rendering whether or not render throws. If the resource
            // is missing, the null stream is passed to render unchanged.
            IOUtils.closeQuietly(is);
        }
    }

    public boolean performFinish() 
    {
        return true;
    }
}
