/*
 * Builds the authorization filter's property page: the inherited name panel followed by a
 * two-column panel of three required text attributes, serviceName, resource and verb. Unlike
 * AccessManagerAttributeNamePage, the title, description and help id are fixed here rather than
 * passed in. The page starts out complete.
 */
package com.fenlefen.client.manager.filter.accessmanager;

import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.client.manager.wizard.FenlefenPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class AccessManagerAuthZPage extends FenlefenPage {

	public AccessManagerAuthZPage() {
		super("authz_sun_access_manager");
		setTitle(___2("SUN_ACCESS_MANAGER_AUTHZ_TITLE"));
		setDescription(___2("SUN_ACCESS_MANAGER_AUTHZ_DESCRIPTION"));
		setPageComplete(true);
	}

	/**
	 * Finishing does no extra work here and always succeeds.
	 */
	public boolean performFinish() {
		return true;
	}

	public void createControl(Composite parent) {

		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(SWTUtil.getFillSpanGrid(1));

		createNamePanel(container);
		createAuthZPanel(container);

		setControl(container);
	}

	protected void createAuthZPanel(Composite parent) {
		// Each field follows its label in the same row, because the grid has two columns and each
		// label and each field takes one cell.
		Composite container = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);
		container.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		Label label = new Label(container, SWT.NONE);
		label.setText(___2("SUN_ACCESS_MANAGER_AUTHZ_SERVICE_NAME_LABEL"));
		TextAttribute serviceName = new TextAttribute("serviceName", container);
		serviceName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		serviceName
				.setDisplayName(___2("SUN_ACCESS_MANAGER_AUTHZ_SERVICE_NAME_DISP_NAME"));
		addRequiredAttribute(serviceName);

		label = new Label(container, SWT.NONE);
		label.setText(___2("SUN_ACCESS_MANAGER_AUTHZ_RESOURCE_LABEL"));
		TextAttribute resource = new TextAttribute("resource", container);
		resource.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		resource.setDisplayName(___2("SUN_ACCESS_MANAGER_AUTHZ_RESOURCE_DISP_NAME"));
		addRequiredAttribute(resource);

		label = new Label(container, SWT.NONE);
		label.setText(___2("SUN_ACCESS_MANAGER_AUTHZ_VERB_LABEL"));
		TextAttribute verb = new TextAttribute("verb", container);
		verb.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		verb.setDisplayName(___2("SUN_ACCESS_MANAGER_AUTHZ_VERB_DISP_NAME"));
		addRequiredAttribute(verb);
	}

	public String getHelpID() {
		// A constant help id. Unlike the shared name page, this page never takes one from its
		// caller.
		return "com.fenlefen.rcp.policystudio.filter.help.sun_access_manager_authorization_help";
	}
}
