/*
 * Edits a SAML authentication-extraction filter with just a name panel and the shared extraction
 * settings, stacked in one column. Finishing and initializing always succeed because this page
 * adds no validation of its own.
 */
package com.fenlefen.client.manager.filter.saml;

import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.Entity;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class SamlAuthNExtractPage extends FenlefenPage implements SamlConstants {
	public SamlAuthNExtractPage() {
		super("samlAuthNExtract");
		setTitle(___2("SAML_AUTHN_TITLE"));
		setDescription(___2("SAML_AUTHN_DESCRIPTION"));
		setPageComplete(true);
	}
		
	public String getHelpID() {
		return "com.fenlefen.rcp.policystudio.filter.help.saml_authn_page_help";
	}	
		
	public boolean performFinish() {
		return true;
	}
	
	public boolean initialize(Entity entity) {
		super.initialize(entity);
		return true;
	}
	
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());

		createNamePanel(container);
		
		// The filter name given here selects which filter's settings the shared extraction widget
		// edits.
		SamlExtractAttribute saml = new SamlExtractAttribute("SamlAuthNExtractFilter", getManager(), container);
		saml.setLayoutData(SWTUtil.getFillSpanGrid(1));
		addAttribute(saml);

		setControl(container);
	}

}
