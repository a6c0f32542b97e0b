package com.fenlefen.client.manager.wizard;

import org.eclipse.swt.widgets.Composite;

/**
 * This class is used for composite pages. Each composite page can be made up of a set of 
 * UI Rendered pages.
 */
public class CompoundPage extends FenlefenPage
{
	/**
	 * our constructor.
	 */
	public CompoundPage()
	{
		// Every compound page has the same page name.
		super("rendered");
	}
	
    /**
     * There is nothing that we display here; the control group is
     * empty on purpose.
     */
	public void createControl(Composite parent) 
	{
        // this composite is just an holder of several pages that 
        // could be used and combined in the wizard UI - there isn't 
        // any specific UI component for this, so no panel is needed.
	}
	
	/**
	 * There is no help ID, so a help request passes null to showHelp.
	 */
	public String getHelpID()
	{
		return null;
	}
}
