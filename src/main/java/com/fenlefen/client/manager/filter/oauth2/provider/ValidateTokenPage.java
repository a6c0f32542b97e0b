/*
 * Behaves like its parent, including the new-entity defaults added by initialize, but renders its
 * form from a different XML resource.
 */
package com.fenlefen.client.manager.filter.oauth2.provider;

import org.eclipse.swt.widgets.Composite;

public class ValidateTokenPage extends ValidateOAuthAccessTokenPage {

	public void createControl(Composite parent) {
		Composite container = render(parent, getClass().getResourceAsStream("validateaccesstokenpage_anonymous.xml"));
		setControl(container);
		initialize(getEntity());
	}
}
