/*
 * Wizard page for the trace filter. It is complete from the start and builds its controls by
 * rendering the Trace_page.xml layout.
 */
package com.fenlefen.client.manager.filter.util;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class TraceFilterPage extends FenlefenPage {

	public TraceFilterPage() {
		super("trace_filter_page");
		setTitle(getString("TRACE_PAGE_TITLE"));
		setDescription(getString("TRACE_PAGE_DESC"));
		setPageComplete(true);
	}
	
	public String getHelpID(){
		return "com.fenlefen.rcp.policystudio.filter.help.trace_help";
	}

	/* @see com.fenlefen.client.manager.wizard.FenlefenPage#createControl(org.eclipse.swt.widgets.Composite) */
	
	public void createControl(Composite parent) {
		// The layout is read from this class's package through getResourceAsStream, and the
		// rendered composite becomes the page control.
		Composite container =render(parent,this.getClass().getResourceAsStream("Trace_page.xml"));
		setControl(container);
	}

}
