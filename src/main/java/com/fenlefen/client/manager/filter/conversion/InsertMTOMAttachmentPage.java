/*
 * Builds a wizard page with the shared name panel, one group that asks for an XPath include
 * location, and a checkbox. The XPath is registered as a required attribute. The checkbox stores
 * "1" when checked and "0" when unchecked. The page holds no state of its own; its settings are
 * carried by the attributes registered with it.
 */
package com.fenlefen.client.manager.filter.conversion;

import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.filter.xpath.XPathAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class InsertMTOMAttachmentPage extends FenlefenPage {

	public InsertMTOMAttachmentPage() {
		super("insert_mtom_attachment_page");
		
		setTitle(___2("INSERT_MTOM_ATTACHMENT_TITLE"));
		setDescription(___2("INSERT_MTOM_ATTACHMENT_DESC"));
		setPageComplete(true);
	}

	/**
	 * Adds no checks of its own and always lets the wizard finish.
	 */
	public boolean performFinish() {
		return true;
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));
		
		createNamePanel(container);		
		getEncodedContentPanel(container);
	
		setControl(container);
	}

	/**
	 * Despite its name, this returns nothing: it builds the include-location group and the
	 * checkbox inside a new two-column container under the parent.
	 */
	private void getEncodedContentPanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(2, false));
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		Group encodedContentGroup = new Group(container, SWT.NONE);
		encodedContentGroup.setLayout(new GridLayout(2, false));
		encodedContentGroup.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));
		encodedContentGroup.setText(___2("INCLUDE_LOCATION"));
		
		Label label = new Label(encodedContentGroup, SWT.NONE);
		label.setText(___2("NODE_XPATH_LOCATION_LABEL"));
		GridData gridData = new GridData();
		// Top alignment with a 12-pixel indent places the label against the top of the XPath field
		// rather than centred beside it.
		gridData.verticalIndent = 12;
		gridData.verticalAlignment = SWT.BEGINNING;
		label.setLayoutData(gridData);
		
		XPathAttribute xpath = new XPathAttribute("includeLocation", encodedContentGroup, null, getManager(),"XPathMTOMIncludeGroup", null , false);
		xpath.setDisplayName(___2("NODE_XPATH_LOCATION_DISPLAY_NAME"));
		addRequiredAttribute(xpath);
		xpath.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		
		// The checkbox goes in the outer container, not in the group, so it sits below the
		// location group.
		ButtonAttribute removeParts = new ButtonAttribute("removeParts", container, SWT.CHECK);
		removeParts.setText(___2("REMOVE_PARTS_LABEL"));
		removeParts.setOnOff("1", "0");
		addAttribute(removeParts);
	}

	public String getHelpID() {
        return "com.fenlefen.rcp.policystudio.filter.help.insert_mtom_attachment_help";
    }
}
