/*
 * A property page with a required text field for the certificate attribute and an optional
 * checkbox for distribution points. Each field is bound by its attribute key, and the page is
 * complete from the start.
 */
package com.fenlefen.client.manager.filter.cert;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ExtractCertAttributesPage extends FenlefenPage
{
	public ExtractCertAttributesPage()
	{
		// Page name passed to the wizard framework; it is kept exactly as spelled.
		super("extract_cert_atributes_page");
		setTitle(i18n("EXTRACT_CERT_ATTRIBUTES_TITLE"));
		setDescription(i18n("EXTRACT_CERT_ATTRIBUTES_DESCRIPTION"));
		setPageComplete(true);
	}

	public boolean performFinish()
	{
		return true;
	}

	public void createControl(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		// The container spans one grid column of its parent and fills the space.
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));

		createNamePanel(container);
		// Despite its name, this method builds the panel and returns nothing.
		getExtractCertAttributesPanel(container);
		setControl(container);
	}

	/**
	 * Adds the GUI panel for specifying the certificate attribute retrieval
	 * attributes
	 */
	private void getExtractCertAttributesPanel(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		// Two columns hold the label and text field side by side, and the checkbox spans both
		// columns on the next row.
		container.setLayout(new GridLayout(2, false));
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		Label label = new Label(container, SWT.NONE);
		label.setText(i18n("CERTIFICATE_ATTRIBUTE_FOR_EXTRACT_LABEL"));

		// Bound to the attribute key "certAttribute"; registering it as required means the value
		// must be present.
		TextAttribute attr = new TextAttribute("certAttribute", container);
		attr.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		attr.setDisplayName(i18n("CERTIFICATE_ATTRIBUTE_FOR_EXTRACT_DISPLAY_NAME"));
		addRequiredAttribute(attr);
		
		// Bound to "extractDistributionPoints" and added as an ordinary attribute, so leaving it
		// unchecked is allowed.
		ButtonAttribute extractDistributionPoints = new ButtonAttribute("extractDistributionPoints", container, SWT.CHECK);
		extractDistributionPoints.setText(i18n("CERTIFICATE_ATTRIBUTE_EXTRACT_DISTRIBUTION_POINTS"));
		addAttribute(extractDistributionPoints);
		extractDistributionPoints.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
	}

	public String getHelpID()
	{
		return "com.fenlefen.rcp.policystudio.filter.help.extract_cert_attributes_help";
	}
}
