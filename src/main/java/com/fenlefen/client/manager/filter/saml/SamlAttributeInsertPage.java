/*
 * Edits a SAML attribute-insertion filter whose widgets are built from an XML layout resource
 * rather than in code. The base page receives the filter name.
 */
package com.fenlefen.client.manager.filter.saml;

import org.eclipse.swt.widgets.Composite;

public class SamlAttributeInsertPage extends SamlInsertPage implements SamlConstants {
	public SamlAttributeInsertPage() {
		super("SamlAttributeInsertFilter");
		setTitle(___2("SAML_ATTRIBUTE_INSERT_TITLE"));
		setDescription(___2("SAML_ATTRIBUTE_INSERT_DESCRIPTION"));
		setPageComplete(true);
	}
	
	public void createControl(Composite parent) {
		// The resource name resolves relative to this class's package.
		Composite panel = render(parent, this.getClass().getResourceAsStream("saml_attr_insert_page.xml"));
		setControl(panel);
	}
	
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.attribute_saml_insert_help";
	}
}
