package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.widgets.Composite;

/**
 *	The Validate REST filter page, rendered from validate_rest_page.xml.
 */
public class ValidateRESTPage extends FenlefenPage
{
	public ValidateRESTPage()
	{
		// This name identifies the page, and the layout itself comes from validate_rest_page.xml.
		super("ValidateRESTFilter");
		setTitle(getString("VALIDATE_REST_TITLE"));
		setDescription(getString("VALIDATE_REST_DESCRIPTION"));
		setPageComplete(true);
	}

	public void createControl(Composite parent)
	{
		// The layout is read as a resource from this class's package, so the XML has to be
		// packaged alongside this class.
		Composite panel = render(parent, this.getClass().getResourceAsStream("validate_rest_page.xml"));
		setControl(panel);
	}

	/**
	 *	Get the help ID for this filter.
	 *
	 *	@return the name of the requested help content
	 */
	public String getHelpID()
	{
		return "com.fenlefen.rcp.policystudio.filter.help.validate_rest_help";
	}

}
