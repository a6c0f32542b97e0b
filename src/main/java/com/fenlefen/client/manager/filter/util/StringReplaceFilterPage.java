/*
 * Configuration page for the string-replace filter, complete from the start, with controls
 * rendered from the StringReplace_page.xml resource beside this class.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class StringReplaceFilterPage extends FenlefenPage
{   
    public StringReplaceFilterPage()
    {
        // This name identifies the page within its wizard.
        super("stringreplace_filter_page");
        setTitle(___2("STRING_REPLACE_TITLE"));
        setDescription(___2("STRING_REPLACE_DESCRIPTION"));        
        // Marked complete at once; the validator in this package checks the override fields.
        setPageComplete(true);
    }

    public String getHelpID()
    {
        return"com.fenlefen.rcp.policystudio.filter.help.string_replace_filter_help";
    }

    public void createControl(Composite parent)
    {        
        // The resource stream is passed straight to render and is not closed here.
        Composite panel =  render(parent,getClass().getResourceAsStream("StringReplace_page.xml"));
        setControl(panel);
    }
}
