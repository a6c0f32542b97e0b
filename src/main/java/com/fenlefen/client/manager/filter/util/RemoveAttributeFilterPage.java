/*
 * Configuration page for the remove-attributes filter, marked complete from the start so the
 * wizard can finish without further input; its controls come from RemoveAttribute_page.xml.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class RemoveAttributeFilterPage extends FenlefenPage
{   
    public RemoveAttributeFilterPage()
    {
        super("removeAttributeFilterPage");
        setTitle(___2("REMOVE_ATTRIBUTE_PAGE"));
        setDescription(___2("REMOVE_ATTRIBUTE_PAGE_DESCRIPTION"));
        // Completion is set up front, so no field on this page has to be filled before finishing.
        setPageComplete(true);
    }

    public String getHelpID()
    {
        return"com.fenlefen.rcp.policystudio.filter.help.remove_attribute_help";
    }

    public void createControl(Composite parent)
    {        
        // The stream from getResourceAsStream is handed straight to render, and this method does
        // not close it.
        Composite panel =  render(parent,getClass().getResourceAsStream("RemoveAttribute_page.xml"));
        setControl(panel);
    }
}
