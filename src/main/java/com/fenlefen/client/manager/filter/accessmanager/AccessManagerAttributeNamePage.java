/*
 * Builds a property page whose body holds the inherited name panel and a two-column panel with one
 * required text field bound to the attribute "ssoTokenAttrName". The caller supplies the title,
 * description and help id, so several filters can share this class. AccessManagerAttributesPage
 * extends it and reuses createAttrPanel.
 */
package com.fenlefen.client.manager.filter.accessmanager;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class AccessManagerAttributeNamePage extends FenlefenPage {

	/**
	 * Help id given to the constructor and returned unchanged by getHelpID. It may be null.
	 */
	String helpId = null;

	public AccessManagerAttributeNamePage(String title, String description,
			String helpid) {
		// Every instance gets this fixed page name whatever title it is given. The page is marked
		// complete at once.
		super("logout_sun_access_manager");
		setTitle(title);
		setDescription(description);
		helpId = helpid;
		setPageComplete(true);
	}

	public boolean performFinish() {
		return true;
	}

	public void createControl(Composite parent) {

		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));

		createNamePanel(container);
		createAttrPanel(container);

		setControl(container);
	}

	protected void createAttrPanel(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		Label label = new Label(container, SWT.NONE);
		label.setText(___2("SUN_ACCESS_MANAGER_LOGOUT_SSO_TOKEN_LABEL"));
		TextAttribute ssoTokenAttrName = new TextAttribute("ssoTokenAttrName",
				container);
		ssoTokenAttrName
				.setDisplayName(___2("SUN_ACCESS_MANAGER_LOGOUT_SSO_TOKEN_DISP_NAME"));
		ssoTokenAttrName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		addRequiredAttribute(ssoTokenAttrName);

	}

	public String getHelpID() {
		return helpId;
	}

}
