/*
 * Wizard page that asks for a filter name and a single XPath expression. The page is complete from
 * construction and performFinish returns true, so editing can be finished at any point.
 * createControl places the name panel above an XPath group that fills spare space in both
 * directions.
 */
package com.fenlefen.client.manager.filter.contentfiltering;

import com.fenlefen.client.manager.filter.xpath.XPathAttribute;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import javax.xml.xpath.XPathConstants;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class XPathContentPage extends FenlefenPage {
	public XPathContentPage() {
		super("xpathContent");

		setTitle(getMessage("XPATH_CONTENT_TITLE"));
		setDescription(getMessage("XPATH_CONTENT_DESCRIPTION"));
		setPageComplete(true);
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent,SWT.NONE);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);

		//add attribute for name of filter
		createNamePanel(container);
		createXPathPanel(container);
		setControl(container);
	}

	private Composite createXPathPanel(Composite parent)
	{
		//create group to hold various xpath filter components
		Group container = new Group(parent, SWT.NONE);
		container.setText(getMessage("XPATH_EXPRESSION_GROUP_LABEL"));
		container.setLayout( new GridLayout());
		// Fill alignment plus grabbing excess space lets the group, and the expression field
		// inside it, grow with the dialog horizontally and vertically.
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;

		container.setLayoutData(gridData);

		//add xpath expression component
		String label = getMessage("XPATH_EXPRESSION_LABEL");
		// The expression is stored under the key xpathContentCheck; the group key, label and
		// manager are passed for the attribute's own controls.
		XPathAttribute xpath = new XPathAttribute("xpathContentCheck",container,getManager(),"XPathContentCheckGroup",label);
		xpath.setDisplayName(getMessage("XPATH_EXPRESSION_DISP_NAME"), true);
		// XPathConstants.BOOLEAN is the javax.xml.xpath return type for evaluating an expression
		// to true or false rather than to a node or node set.
		xpath.setReturnType(XPathConstants.BOOLEAN);
		addRequiredAttribute(xpath);

		return container;
	}

	@Override
	public String getHelpID()
	{
		return "com.fenlefen.rcp.policystudio.filter.help.content_validation_help";
	}
	@Override
	public boolean performFinish() {
		return true;
	}

}
