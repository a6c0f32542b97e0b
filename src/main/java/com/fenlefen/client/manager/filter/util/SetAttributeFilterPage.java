/*
 * Configuration page for the set-attribute filter, complete from the start, with controls rendered
 * from the SetAttribute_page.xml resource beside this class.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class SetAttributeFilterPage extends FenlefenPage
{   
    public SetAttributeFilterPage()
    {
        // The wizard identifies this page by the name given here.
        super("true_filter_page");
        setTitle(___2("SET_ATTRIBUTE_PAGE"));
        setDescription(___2("SET_ATTRIBUTE_PAGE_DESCRIPTION"));
        // The page counts as complete before any input, so the wizard can finish at once.
        setPageComplete(true);
    }

    public String getHelpID()
    {
        return"com.fenlefen.rcp.policystudio.filter.help.set_attribute_help";
    }

    public void createControl(Composite parent)
    {        
        // render receives the stream directly, and the stream is not closed here.
        Composite panel =  render(parent,getClass().getResourceAsStream("SetAttribute_page.xml"));
        setControl(panel);
    }
}
