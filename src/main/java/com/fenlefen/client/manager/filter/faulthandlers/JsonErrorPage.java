/*
 * Defines a page for JSON error settings whose widgets are built entirely from the
 * jsonerrorpage.xml layout.
 */
package com.fenlefen.client.manager.filter.faulthandlers;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class JsonErrorPage extends FenlefenPage {

	public JsonErrorPage() {
		super("JsonErrorPage");
		setTitle(___2("JSON_ERROR_DIALOG_TITLE"));
		setDescription(___2("JSON_ERROR_DIALOG_DESC"));
		setPageComplete(true);
	}

	public void createControl(Composite parent) {
		// The resource path is resolved relative to the runtime class's package.
		Composite container = render(parent, getClass().getResourceAsStream("jsonerrorpage.xml"));
		setControl(container);
	}

	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.json_error_help";
	}
}
