/*
 * Wizard page for the time filter. It is marked complete from the start, so the wizard can finish
 * without edits. Its controls come from rendering the Time.xml layout found in this class's
 * package.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class TimeFilterPage extends FenlefenPage {
	
	public TimeFilterPage() {
		super("TimeFilterPage");
		setTitle(getString("TIME_TITLE"));
		setDescription(getString("TIME_DESCRIPTION"));
		setPageComplete(true);
	}

	@Override
	public String getHelpID(){
		return "com.fenlefen.rcp.policystudio.filter.help.time_filter_help";
	}
	
	public void createControl(Composite parent){
		Composite control =  render(parent, getClass().getResourceAsStream("Time.xml"));
		setControl(control);
	}
}
