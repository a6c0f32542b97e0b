/*
 * Wizard page for JSON schema validation whose controls are rendered from
 * jsonschemavalidationpage.xml, loaded next to this class. The page is marked complete as soon as
 * it is constructed.
 */
package com.fenlefen.client.manager.filter.schema;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

public class JSONSchemaValidationPage extends FenlefenPage{

	public JSONSchemaValidationPage(){
		super("JSONSchemaValidationPage");
		setTitle(getString("JSON_SCHEMA_DIALOG_TITLE"));
		setDescription(getString("JSON_SCHEMA_DIALOG_DESC"));
		setPageComplete(true);
	}

	public void createControl(Composite parent){
		Composite container = render(parent, getClass().getResourceAsStream("jsonschemavalidationpage.xml"));
		setControl(container);
	}

	public String getHelpID() {
		 return "com.fenlefen.rcp.policystudio.filter.help.jsonschema_validation_help";
	}
}
