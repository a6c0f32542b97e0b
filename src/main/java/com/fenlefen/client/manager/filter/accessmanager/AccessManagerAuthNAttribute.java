/*
 * Extends the authentication repository attribute with two extra groups of fields, placed inside
 * the container that the superclass builds. The first group holds two required text attributes,
 * moduleName and orgName. The second holds a checkbox, createSSOToken, and two optional settings
 * whose enabled state follows that checkbox through a selection listener.
 */
package com.fenlefen.client.manager.filter.accessmanager;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.attr.AuthnRepositoryAttribute;
import com.fenlefen.client.manager.attr.ButtonAttribute;
import com.fenlefen.client.manager.attr.TextAttribute;
import com.fenlefen.client.manager.util.SWTUtil;
import com.fenlefen.es.KeyHolder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class AccessManagerAuthNAttribute extends AuthnRepositoryAttribute {

	public AccessManagerAuthNAttribute(String name, Manager manager,
			Composite parent, KeyHolder holder) {
		super(name, manager, parent, holder);
	}

	public void createControl(Composite parent) {
		// The panels below are added to the inherited container, so they come after the superclass
		// has built its own controls.
		super.createControl(parent);
		createConnectionDetailsPanel(container);
		createSSOTokenPanel(container);
	}

	public void createConnectionDetailsPanel(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(___2("ACCESS_MANAGER_AUTHN_GROUP_LABEL"));
		GridLayout layout = new GridLayout();
		// The grid has two columns, so each label and its text field share one row.
		layout.numColumns = 2;
		layout.marginRight = 7;
		group.setLayout(layout);
		group.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		Label label = new Label(group, SWT.NONE);
		label.setText(___2("ACCESS_MANAGER_MODULE_NAME"));
		TextAttribute moduleName = new TextAttribute("moduleName", group);
		moduleName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		moduleName
				.setDisplayName(___2("ACCESS_MANAGER_MODULE_NAME_DISP_NAME"));
		// Added as required, whereas the attributes in the SSO token panel are only added with
		// addAttribute.
		addRequiredAttribute(moduleName);

		label = new Label(group, SWT.NONE);
		label.setText(___2("ACCESS_MANAGER_ORG_NAME"));
		TextAttribute orgName = new TextAttribute("orgName", group);
		orgName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));
		orgName.setDisplayName(___2("ACCESS_MANAGER_ORG_NAME_DISP_NAME"));
		addRequiredAttribute(orgName);
	}

	public void createSSOTokenPanel(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(___2("ACCESS_MANAGER_SSO_TOKEN_PANEL"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginRight = 7;
		group.setLayout(layout);
		group.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		final ButtonAttribute createSSOToken = new ButtonAttribute("createSSOToken",
				group, SWT.CHECK);
		createSSOToken.setText(___2("ACCESS_MANAGER_CREATE_SSO_TOKEN"));
		addAttribute(createSSOToken);
		// Spans both columns so the checkbox gets a row of its own and the label below starts a
		// new row.
		createSSOToken.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		Label label = new Label(group, SWT.NONE);
		label.setText(___2("ACCESS_MANAGER_PLACE_IN_ATTR_ID"));
		final TextAttribute ssoTokenAttrName = new TextAttribute(
				"ssoTokenAttrName", group);
		addAttribute(ssoTokenAttrName);
		ssoTokenAttrName.setLayoutData(SWTUtil.getHorizontalSpanGrid(1));

		final ButtonAttribute addSSOTokenToUserAttrs = new ButtonAttribute(
				"addSSOTokenToUserAttrs", group, SWT.CHECK);
		addSSOTokenToUserAttrs
				.setText(___2("ACCESS_MANAGER_ADD_SSO_TOKEN_TO_USER_ATTRS"));
		addAttribute(addSSOTokenToUserAttrs);
		addSSOTokenToUserAttrs.setLayoutData(SWTUtil.getHorizontalSpanGrid(2));

		// On each click, the token attribute name field and the add-to-user-attributes checkbox
		// are enabled when the checkbox is selected and disabled when it is cleared.
		createSSOToken.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ssoTokenAttrName.setEnabled(createSSOToken.isSelected());
				addSSOTokenToUserAttrs.setEnabled(createSSOToken.isSelected());
			}
		});
	}

	/**
	 * Reports the attribute as valid without checking any field.
	 */
	public boolean validateAttr() {
		return true;
	}

}
